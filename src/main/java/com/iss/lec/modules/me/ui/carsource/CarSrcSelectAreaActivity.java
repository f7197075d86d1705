/*
 * Lets the user tick one or more areas of a given city and returns the ticked ones to the calling
 * screen. onCreate reads the base address, the earlier picks and the area type from the intent. If
 * the address has no city code, AreaCodePresenter first resolves one from the province and city
 * names, and onAreaCodeResult passes it on. AddressPresenter then loads the city's areas, and
 * onAddressLoaded turns them into check boxes in which child 0 of the grid is a select-all box and
 * child i (from 1) stands for addressList entry i-1, a mapping every checkbox helper relies on.
 * The confirm button sends the checked entries back under "selectAddrAreaInfo".
 */
package com.iss.lec.modules.me.ui.carsource;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.widget.FixGridLayout;
import com.iss.lec.modules.goodssource.view.AddressDictionaryView;
import com.iss.lec.modules.goodssource.presenter.AddressPresenter;
import com.iss.lec.modules.me.callback.AreaCodeCallback;
import com.iss.lec.modules.me.presenter.AreaCodePresenter;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class CarSrcSelectAreaActivity extends
		LecAppBaseActivity<AddressDictionary> implements AddressDictionaryView,
		AreaCodeCallback {

	@ViewInject(id = R.id.fx_area_list)
	private FixGridLayout areaListLayout;

	@ViewInject(id = R.id.tv_select_type)
	private TextView typeText;

	@ViewInject(id = R.id.tv_select_city)
	private TextView cityText;

	@ViewInject(id = R.id.tv_select_province)
	private TextView provinceText;

	/**
	 * Areas picked earlier, passed in through the intent; may be null, in which case no item is
	 * pre-checked.
	 */
	private ArrayList<AddressDictionary> selectedAreas;
	/**
	 * Base address from the intent; onAreaCodeResult fills in its cityCode when it arrives empty.
	 */
	private Address selectedAddress;
	private AddressPresenter areaCodeRequester; // 根据city的code查询区域
	private AreaCodePresenter cityQueryRequester; // 根据省份和城市名称请求city的Code
	/**
	 * setSelectAllChecked clears this just before it changes the select-all box, so the select-all
	 * listener skips setAllChecked for that change; each item listener sets it back to true when
	 * it ends.
	 */
	private boolean checkListenerEnabled = true;
	private List<AddressDictionary> addressList;

	/**
	 * 100 (the default when the intent has no value) shows the pickup-area title in the header;
	 * any other value shows the target-area title.
	 */
	private int selectAreaType;

	private void requestCityList(Address selectedAddress) {
		areaCodeRequester = new AddressPresenter(this, this);
		AddressDictionary address = new AddressDictionary();
		address.code = selectedAddress.cityCode;
		// 102 travels with the request as its payload and comes back in onAddressLoaded, which
		// does not check it.
		areaCodeRequester.queryAddress(address, 102);
	}

	private void setAllChecked(boolean isChecked) {
		// Starts at 1 to skip the select-all box at child 0. Each setChecked here fires that
		// item's own listener, which in turn updates the select-all box.
		for (int i = 1; i < areaListLayout.getChildCount(); i++) {
			CheckBox checkbox = (CheckBox) areaListLayout.getChildAt(i);
			checkbox.setChecked(isChecked);
		}
	}

	private boolean isAlreadySelected(AddressDictionary area) {
		if (selectedAreas != null && selectedAreas.size() > 0) {
			for (int i = 0; i < selectedAreas.size(); i++) {
				AddressDictionary selectArea = selectedAreas.get(i);
				// An area counts as picked if its non-null code matches, or otherwise if its name
				// matches, so entries saved without a code still match by name.
				if ((area.code != null && area.code.equals(selectArea.code))
						|| selectArea.name.equals(area.name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据当前位置的省份和城市信息查询
	 */
	private void requestAreaByProvince(Address selectedAddress) {
		cityQueryRequester = new AreaCodePresenter(this, this);
		cityQueryRequester.queryAreaCode(selectedAddress.province,
				selectedAddress.city);
	}

	/**
	 * 设置全选的选中状态 防止触发listener
	 */
	private void setSelectAllChecked(boolean isChecked) {
		if (areaListLayout.getChildCount() > 0) {
			CheckBox allSelectCheck = (CheckBox) areaListLayout.getChildAt(0);
			// Without this, ticking the select-all box from an item listener would run
			// setAllChecked and flip every item. If setChecked does not change the state, the flag
			// stays false until the item listener resets it.
			this.checkListenerEnabled = false;
			allSelectCheck.setChecked(isChecked);
		}
	}

	private void showAreaHeader() {
		int typeRes = R.string.carsr_carch_area;

		if (100 == selectAreaType) {
			typeRes = R.string.carsr_carch_area;
		} else {
			typeRes = R.string.carsr_target_area;
		}

		typeText.setText(typeRes);
		if (selectedAddress != null) {
			provinceText.setText(selectedAddress.province);
			cityText.setText(selectedAddress.city);
		}
	}

	/**
	 * 读取从上级Activity中穿过来的参数
	 */
	private void readIntentExtras() {
		Object selectAddress = getIntent().getSerializableExtra(
				"selectedBaseAddress");
		Object selectAreas = getIntent().getSerializableExtra("selectAddrAreaInfo");

		selectAreaType = getIntent().getIntExtra("selectAreaType", 100);
		// With no base address nothing is requested and the grid stays empty, so confirming only
		// shows the no-area toast.
		if (selectAddress != null) {
			selectedAddress = (Address) selectAddress;
			selectedAreas = (ArrayList<AddressDictionary>) selectAreas;

			// 根据城市编号查询城市列表
			if (TextUtils.isEmpty(selectedAddress.cityCode)) {
				// 如果无对应城市编号，根据省份和城市名称请求做地址码
				this.requestAreaByProvince(selectedAddress);

			} else {
				requestCityList(selectedAddress);
			}

		}
	}

	private void buildAreaCheckboxes() {

		if (addressList != null) {
			
			// 第一个选项 全选
			CheckBox allCheckbox = (CheckBox) LayoutInflater.from(this)
					.inflate(R.layout.activity_carsrc_area_item, null);
			allCheckbox.setText(R.string.carsr_select_all_city);

			// 为全选添加事件
			allCheckbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Trace for ticking select-all over 3 unticked items: setAllChecked
							// ticks item 1, whose listener finds 1 of 3 checked and unticks
							// select-all with the flag off; item 2 changes nothing; item 3 finds 3
							// of 3 and ticks select-all again, leaving all four ticked.
							if (checkListenerEnabled) {
								setAllChecked(isChecked);
							}
						}
					});

			if (selectedAreas != null) {
				// Pre-ticked only when the counts match, for example 5 loaded areas and 5 earlier
				// picks; the entries themselves are not compared. The listener is already set, but
				// none of this list's item boxes have been added yet.
				allCheckbox.setChecked(addressList.size() == selectedAreas.size());
			}

			// 在选项栏添加全选
			areaListLayout.addView(allCheckbox);

			for (int i = 0; i < addressList.size(); i++) {
				AddressDictionary addressDict = addressList.get(i);
				CheckBox checkbox = (CheckBox) LayoutInflater.from(this)
						.inflate(R.layout.activity_carsrc_area_item, null);
				checkbox.setText(addressDict.name);

				if (isAlreadySelected(addressDict)) {
					checkbox.setChecked(true);
				}

				checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							setSelectAllChecked(false);
						} else {
							// Subtracts 1 for the select-all box, so select-all is ticked only
							// when every item box is checked.
							boolean hasAllSelected = getCheckedAreas().size() == areaListLayout
									.getChildCount() - 1;
							setSelectAllChecked(hasAllSelected);
							
						}
						checkListenerEnabled = true;
					}

				});

				areaListLayout.addView(checkbox);
			}
		}
	}

	/**
	 * 返回所有选中的项
	 */
	private ArrayList<AddressDictionary> getCheckedAreas() {
		ArrayList<AddressDictionary> checkedAreas = new ArrayList<AddressDictionary>();
		// 从第一项开始找
		for (int i = 1; i < areaListLayout.getChildCount(); i++) {
			CheckBox checkbox = (CheckBox) areaListLayout.getChildAt(i);

			if (checkbox.isChecked()) {
				// i - 1 undoes the select-all offset, which needs addressList to be in the same
				// order in which the boxes were added.
				checkedAreas.add(addressList.get(i - 1));
			}
		}
		return checkedAreas;
	}

	private boolean hasCheckedArea() {
		// The checked list is built here and again in submitSelection.
		if (getCheckedAreas().size() == 0) {
			this.showToast(R.string.carsr_select_area_hit);
			return false;
		}
		return true;
	}

	private void submitSelection() {
		if (hasCheckedArea()) {
			ArrayList<AddressDictionary> checkedAreas = getCheckedAreas();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("selectAddrAreaInfo", checkedAreas);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	public void onAddressLoaded(ResultEntityV2 result, int payload) {
		// getCheckedAreas indexes into this list, so it has to stay the list the boxes were built
		// from.
		this.addressList = result.dataList;
		this.buildAreaCheckboxes();
	}

	@Override
	public void onAddressFailed(ResultEntityV2 result, int payload) {
		this.handleResult(result);
	}

	@Override
	public void onAreaCodeResult(ResultEntityV2<AreaCode> result) {
		// Only the first returned city's code is used; if none comes back, the error is only
		// logged and no area list is requested.
		if (result.data == null || result.data.city == null
				|| result.data.city.size() <= 0) {
			Logger.e("getAreaCodeSuccess> 未返回指定参数 result.data.city",
					new String[0]);
		} else {
			String cityCode = result.data.city.get(0).code;
			selectedAddress.cityCode = cityCode;
			this.requestCityList(selectedAddress);
		}
	}

	@Override
	public void onAreaCodeError(ResultEntityV2<AreaCode> result) {
		this.handleResult(result);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carsrc_select_area);
		this.setTitleRes(R.string.carsr_title_select_area);
		this.setRightButtonRes(R.string.sure);
		this.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSelection();
			}
		});
		// readIntentExtras starts the asynchronous loads; showAreaHeader needs only the values it
		// has just read.
		readIntentExtras();
		showAreaHeader();
	}
}
