/*
 * Lets the user pick an area and type a detail address, geocodes the two, and returns the address
 * with its coordinates to the caller. An Address may arrive under the "carSrcAddress" extra and
 * fill the form. The area dialog's AreaChooseCallback replaces the shared address and areaText. On
 * submit, validateInput copies the detail text into address, then an asynchronous geocode request
 * is sent. On a located result, geoCodeListener writes latitude and longitude and finishes with
 * RESULT_OK under the same key.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.modules.goodssource.ui.AddressChooseAlertDialog;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

/**
 * 添加/修改地址
 */
public class CarSrcAddressEditActivity extends
		LecAppBaseActivity {

	private final static String TAG = CarSrcAddressEditActivity.class
			.getSimpleName();

	@ViewInject(click = "showAreaChooseDialog", id = R.id.tv_address_choose)
	private TextView tvAddressChoose;

	@ViewInject(id = R.id.et_address_modify_detail)
	private EditText etAddressDetail;

	@ViewInject(click = "submitInfo", id = R.id.tv_btn_completed)
	private TextView tvBtnCompleted;

	@ViewInject(click = "doCancle", id = R.id.tv_btn_cancel)
	private TextView tvBtnCancel;

	// 地址文本拼接
	private LocationHelper addressFormatter;

	/**
	 * Created empty in onCreate when no extra is passed, so validateInput and the geocode listener
	 * can assign its fields; onClear sets it to null.
	 */
	private Address address;

	/**
	 * Created on the first submit, reused by later submits and released in onDestroy.
	 */
	private GeoCoder geoCoder;

	// 上次选择的区域文本
	private String areaText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized here, before submitInfo can create a GeoCoder.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.carsrc_activity_address_modify);

		addressFormatter = LocationHelper.getInstance(this);

		setTitleRes(R.string.carsrc_address_title);// 设置标题
		// The same key carries the edited address back in geoCodeListener.
		address = (Address) getIntent().getSerializableExtra("carSrcAddress");
		rightButton.setVisibility(View.GONE);
		if (address == null) {
			address = new Address();
		} else {
			// 如果当前有，就显示
			showAddress(address);
		}
	}

	@Override
	protected void onDestroy() {
		if (geoCoder != null) {
			geoCoder.destroy();
			geoCoder = null;
		}
		super.onDestroy();
	}

	/**
	 * 把地址显示出来
	 */
	private void showAddress(Address address) {
		// areaText records what the area view shows, so onConfirm can tell whether a new pick
		// changed anything.
		areaText = addressFormatter.getFullAddress(address);
		tvAddressChoose.setText(areaText);
		if (address.detailAddr != null) {
			etAddressDetail.setText(address.detailAddr);
			etAddressDetail.setSelection(address.detailAddr.length());
		}
	}

	private boolean validateInput() {

		// 校验用户输入
		boolean result;

		// 用户的所在区域不能为空
		if (TextUtils.isEmpty(tvAddressChoose.getText().toString())) {
			showToast(R.string.login_empty_belong_area);
			result = false;
		} else {

			// 地址详情不能为空
			String detailAddress = etAddressDetail.getText().toString().trim();
			if (TextUtils.isEmpty(detailAddress)) {
				showToast(R.string.order_receiver_addr_detail_hit);
				result = false;
			} else {
				// The trimmed detail is stored only when both checks pass. The area check runs
				// first, so after onClear (address null and area text "") this line is never
				// reached.
				address.detailAddr = detailAddress;
				result = true;
			}
		}

		return result;
	}

	public void doCancle(View v){
		hideKeyboard(v);
		finish();
	}
	/**
	 * 用户选择所在区域
	 */
	public void showAreaChooseDialog(View view) {

		// The current address is passed in, and it can be null after onClear.
		AddressChooseAlertDialog dialog = new AddressChooseAlertDialog(address);
		dialog.setShowEmptyItem(false); // 不显示选择器的空选项
		dialog.setEmptyItemWhenHidden(true); // 当隐藏的时候设置空选项
		dialog.show(this, new AreaChooseCallback(dialog));

	}

	/**
	 * 校验输入并对地址进行地理编码
	 */
	public void submitInfo(View v) {
		hideKeyboard(v);
		if (validateInput()) {
			// The area text serves as the geocode city and the trimmed detail as the address.
			String city = tvAddressChoose.getText().toString();
			String detailAddr = etAddressDetail.getText().toString().trim();
			if (null == geoCoder) {
				geoCoder = GeoCoder.newInstance();
				geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
			}
			// The request is asynchronous and its result arrives in geoCodeListener; each tap on
			// submit sends another request.
			geoCoder.geocode(new GeoCodeOption().city(city).address(detailAddr));
		}
	}

	OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			// Success needs a non-null result, NO_ERROR and a non-null location; every other case
			// shows the same error toast and keeps the page open.
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				LatLng latLng = result.getLocation();
				if (latLng == null) {
					showToast(R.string.error_address_detail_address);
				} else {

					// 地址的经、纬度
					address.latitude = latLng.latitude;
					address.longitude = latLng.longitude;

					Logger.info(TAG,
							"地址编码成功：address.latitude ="
									+ address.latitude + "address.longitude ="
									+ address.longitude);

					// 返回结果并关闭页面
					Intent intent = new Intent();
					// The returned Address carries the detailAddr set in validateInput plus the
					// new coordinates.
					intent.putExtra("carSrcAddress", address);
					setResult(Activity.RESULT_OK, intent);
					finish();

				}
			} else {
				showToast(R.string.error_address_detail_address);
				if (result != null)
					Logger.info(TAG, result.getAddress());
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		}
	};

	/**
	 * 地址选择回调
	 */
	class AreaChooseCallback
			implements
			AddressChooseAlertDialog.AddressChooseCallback {

		private AddressChooseAlertDialog dialog;

		public AreaChooseCallback(AddressChooseAlertDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onConfirm() {
			address = dialog.getSelectedAddress();
			String addressText = addressFormatter.getFullAddress(address);

			// 如果地址没变，就不执行后面代码
			if (!addressText.equals(areaText)) {
				areaText = addressText;

				// When the area text changes, the detail field is overwritten with the full area
				// text and the cursor moved to its end; an equal text leaves both views untouched.
				etAddressDetail.setText(areaText);

				if (!TextUtils.isEmpty(areaText))
					etAddressDetail.setSelection(areaText.length());

				tvAddressChoose.setText(addressText);
			}
		}

		@Override
		public void onCancel() {
			// NOP
		}

		@Override
		public void onClear() {
			address = null;
			tvAddressChoose.setText("");
		}

		@Override
		public void onDismiss() {

		}

	}

}
