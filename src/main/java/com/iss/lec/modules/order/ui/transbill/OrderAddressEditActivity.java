/*
 * Edits a receiver address passed in under the "recieiverAddr" extra and returns it under the same
 * key. On create it fills the form and starts three AddressPresenter queries with request codes
 * 100, 101 and 102. These fetch the provinces, the cities of the address's province and the
 * districts of its city. onAddressLoaded copies the matching province and city names and codes
 * into areaAddress and keeps the district list for the area dialog. Choosing a district rewrites
 * areaAddress and the shown area text. Submitting validates the form into the address, then
 * geocodes the area text and detail address with the Baidu geocoder, finishing with RESULT_OK only
 * when the lookup reports no error.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.Validator;
import com.iss.lec.modules.goodssource.view.AddressDictionaryView;
import com.iss.lec.modules.goodssource.presenter.AddressPresenter;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.AddressDictionary;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.Iterator;
import java.util.List;

public class OrderAddressEditActivity extends LecAppBaseActivity implements AddressDictionaryView{

    private static final String TAG = OrderAddressEditActivity.class.getSimpleName();

    @ViewInject(id = R.id.et_address_modify_name)
    private EditText nameEdit;
    @ViewInject(id = R.id.et_address_modify_mobile)
    private EditText mobileEdit;
    @ViewInject(id = R.id.et_address_modify_detail)
    private EditText detailEdit;
    @ViewInject(id = R.id.tv_address_choose, click = "showAreaChooseDialog")
    private TextView areaChooseView;
    @ViewInject(id = R.id.ck_send_door)
    private CheckBox doorCheckBox;
    @ViewInject(id = R.id.tv_btn_completed, click = "submitInfo")
    private TextView submitButton;
    @ViewInject(id = R.id.tv_btn_cancel, click = "doCancle")
    private TextView cancelButton;

    /**
     * Full address string written back to address.addr on submit; it starts as address.addr and is
     * rebuilt after each area choice.
     */
    private String addressText;
    /**
     * The object under edit; validateInput writes form values straight into it, even when a later
     * check in the same call fails.
     */
    private Address address;
    private AddressPresenter provinceLoader;
    private AddressPresenter cityLoader;
    private AddressPresenter districtLoader;
    private LocationHelper addressFormatter;
    private GeoCoder geoCoder;
    /**
     * District list from request 102 with a blank entry put first; it stays null until that load
     * succeeds.
     */
    private List<AddressDictionary> districts;
    /**
     * Gathers the matched province and city and the chosen district; its areaCode replaces
     * address.areaCode on submit when not null.
     */
    private Address areaAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK must be initialized with the application context before its
        // components, the GeoCoder included, are used.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.mine_activity_address_modify);

        addressFormatter = LocationHelper.getInstance(this);
        nameEdit.setSelection(nameEdit.getText().toString().length());
        setTitleRes(R.string.address_modify_title);
        address = (Address) getIntent().getSerializableExtra("recieiverAddr");

        rightButton.setVisibility(View.GONE);
        // Without an address there is nothing to edit, so the screen closes at once.
        if (address == null) {
            Logger.e("地址信息未空，关闭页面", new String[0]);
            finish();
        } else {
            fillForm(address);
            // 初始化地址对象
            areaAddress = new Address();
            // 加载地域信息
            loadProvinces();
            // All three queries go out here, and onAddressLoaded tells each answer apart by its
            // request code.
            loadCities();
            loadDistricts();
        }
    }

    /**
     * 填冲表单
     * 
     * @param address 地址对象
     */
    private void fillForm(Address address) {
        nameEdit.setText(address.contactName);
        mobileEdit.setText(address.contactPhone);
        addressText = address.addr;// 完整地址
        // The area view shows a compacted form of the full address, while addressText keeps the
        // full string.
        areaChooseView.setText(LocationHelper.compactCode(address.addr));
        detailEdit.setText(address.detailAddr);
        // The door checkbox is ticked exactly when deliveryType is "02"; validateInput writes "02"
        // or "01" back.
        doorCheckBox.setChecked("02".equals(address.deliveryType));
    }

    /**
     * 验证数据输入
     * 
     * @return 是否可以提交数据
     */
    private boolean validateInput() {
        // Each failed check shows a toast and returns false, and fields checked before it have
        // already been copied into address.
        boolean validateResult = false;
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.order_receiver_contents_hit);
            return validateResult;
        }
        address.contactName = name;
        String contactMobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactMobile)) {
            showToast(R.string.error_mobile_empty);
            return validateResult;
        } else if (!TextUtils.isEmpty(contactMobile)) {
            // A non-empty number must also pass Validator.isPhoneLike.
            if (!Validator.isPhoneLike(contactMobile)) {
                showToast(R.string.input_invalidate_mobile);
                return validateResult;
            }
        }
        address.contactPhone = contactMobile;
        String areaText = areaChooseView.getText().toString();
        if (TextUtils.isEmpty(areaText)) {
            showToast(R.string.login_empty_belong_area);
            return validateResult;
        }
        address.addr = addressText;
        // Without a dialog choice areaCode is still null here, so the address keeps its original
        // areaCode; picking the blank entry sets it to an empty string.
        if (areaAddress != null && areaAddress.areaCode != null) {
            address.areaCode = areaAddress.areaCode;
        }
        String detailAddress = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddress)) {
            showToast(R.string.order_receiver_addr_detail_hit);
            return validateResult;
        }
        address.detailAddr = detailAddress;
        address.deliveryType = doorCheckBox.isChecked() ? "02" : "01";
        validateResult = true;
        return validateResult;
    }

    /**
     * 加载省份列表
     */
    private void loadProvinces() {
        provinceLoader = new AddressPresenter(this, this);
        AddressDictionary areaKey = new AddressDictionary();
        // A key with no code is sent under request code 100, which onAddressLoaded handles as the
        // province list.
        provinceLoader.queryAddress(areaKey, 100);
    }

    /**
     * 动态加载城市列表
     */
    private void loadCities() {
        cityLoader = new AddressPresenter(this, this);
        AddressDictionary areaKey = new AddressDictionary();
        // Cities are queried by the province code of the address being edited, under request code
        // 101.
        areaKey.code = address.provinceCode;
        cityLoader.queryAddress(areaKey, 101);
    }

    /**
     * 动态加载区域列表
     */
    private void loadDistricts() {
        districtLoader = new AddressPresenter(this, this);
        AddressDictionary areaKey = new AddressDictionary();
        // Districts are queried by the address's city code, under request code 102.
        areaKey.code = address.cityCode;
        districtLoader.queryAddress(areaKey, 102);
    }

    @Override
    public void onAddressLoaded(ResultEntityV2 result, int reqCode) {
        switch (reqCode) {
            case 100:
                // Scans for the entry whose code equals address.provinceCode and copies its name
                // and code into areaAddress; with no match those fields stay null.
                for (Iterator<AddressDictionary> provinces = result.dataList.iterator(); provinces.hasNext();) {
                    AddressDictionary province = provinces.next();
                    if (province.code == null || !province.code.equals(address.provinceCode)) {
                        continue;
                    }
                    areaAddress.province = province.name;
                    areaAddress.provinceCode = province.code;
                    break;
                }
                break;
            case 101:
                // Same match as for provinces, this time on address.cityCode.
                for (Iterator<AddressDictionary> cities = result.dataList.iterator(); cities.hasNext();) {
                    AddressDictionary city = cities.next();
                    if (city.code == null || !city.code.equals(address.cityCode)) {
                        continue;
                    }
                    areaAddress.city = city.name;
                    areaAddress.cityCode = city.code;
                    break;
                }
                break;
            case 102:
                districts = result.dataList;
                // 增加一个空，用于选择此城市下的所有区域
                if (districts != null) {
                    AddressDictionary originDistrict = new AddressDictionary();
                    originDistrict.name = "";
                    districts.add(0, originDistrict);
                }
                break;
        }
    }

    @Override
    public void onAddressFailed(ResultEntityV2 result, int reqCode) {
        // A failure in any of the three loads is logged with its request code and passed to
        // handleResult.
        Logger.e("获取地址信息失败：类型>" + reqCode, new String[] {});
        handleResult(result);
    }

    public void doCancle(View view) {
        hideKeyboard(view);
        finish();
    }

    /**
     * 显示区域选择对话框
     */
    public void showAreaChooseDialog(final View view) {
        // The dialog opens only when at least one real district exists besides the blank entry, so
        // before request 102 succeeds a tap does nothing.
        if (districts != null && districts.size() > 1) {
            new AreaChooseDialog(this, districts, null, new AreaChooseDialog.AreaChooseListener() {

                @Override
                public void onConfirm(AddressDictionary result) {
                    if (TextUtils.isEmpty(result.name)) {
                        areaAddress.district = null;
                        areaAddress.areaCode = "";
                    } else {
                        areaAddress.district = result.name;
                        areaAddress.areaCode = result.code;
                    }
                    // addressText takes the LocationHelper text for the new area, and the view
                    // shows its full address, which submitInfo later passes to the geocoder as the
                    // city.
                    addressText = addressFormatter.getAddressText(areaAddress, true);
                    areaChooseView.setText(addressFormatter.getFullAddress(areaAddress));
                }

                @Override
                public void onCancel() {
                }

            }).show();
        }
    }

    /**
     * Only a result with NO_ERROR returns the edited address, so an address the geocoder cannot
     * resolve keeps the user on the screen with a toast.
     */
    OnGetGeoCoderResultListener geoCodeListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showToast(R.string.error_address_detail_address);
                if (result != null) {
                    Logger.i(TAG, new String[] { result.getAddress() });
                }
                return;
            }
            // The same address object filled by validateInput goes back under the extra key it
            // came in with.
            Intent data = new Intent();
            data.putExtra("recieiverAddr", address);
            setResult(Activity.RESULT_OK, data);
            finish();
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        }
    };

    public void submitInfo(View view) {
        hideKeyboard(view);
        if (validateInput()) {
            String areaText = areaChooseView.getText().toString();
            String detailAddress = detailEdit.getText().toString().trim();

            // Created on the first submit and reused; onDestroy releases it.
            if (geoCoder == null) {
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);
            }
            // The area text serves as the city and the trimmed detail text as the address; the
            // answer comes back through geoCodeListener.
            geoCoder.geocode(new GeoCodeOption().city(areaText).address(detailAddress));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder and detaches each presenter that was created.
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (provinceLoader != null) {
            provinceLoader.detachView();
        }
        if (cityLoader != null) {
            cityLoader.detachView();
        }
        if (districtLoader != null) {
            districtLoader.detachView();
        }
    }
}
