/*
 * Runs a form for publishing or editing a vehicle source. The user picks start and end areas
 * through an address dialog or a device location fix, picks a car model and a goods type from a
 * drop-down list, enters plate, load, volume, validity time and contact details, and submits.
 * initView inflates the layout, sets up input limits and the shared popup list, then reads an
 * intent extra to choose between a new source (prefilled from the cached account) and an edit of
 * an existing SourceCar. onResume refills the form from a Vehicle held in AccountCache whenever
 * one exists. Submitting runs validateInput, which stops at the first failing field, then builds a
 * Vehicle for VehicleCheckPresenter, whose outcome returns through showVehicleAdded or
 * showVehicleAddFailed.
 */
package com.iss.lec.modules.transport.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.LocationListener;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.ContainsEmojiEditText;
import com.iss.lec.modules.goodssource.ui.AddressChooseAlertDialog;
import com.iss.lec.modules.transport.presenter.VehicleCheckPresenter;
import com.iss.lec.modules.transport.view.InitialView;
import com.iss.lec.modules.transport.entity.CarType;
import com.iss.lec.modules.transport.entity.GoodsType;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.SourceCar;
import com.iss.lec.sdk.entity.subentity.Vehicle;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 车源发布
 */
public class CarSourceReleaseFragment extends LecAppBaseFragment<Vehicle> implements AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, LocationListener, InitialView {

    /**
     * True when the intent carried no SourceCar; fillAccountInfo only prefills contact details in
     * this mode.
     */
    private boolean isNewSource;
    /**
     * Time in milliseconds of the last click the validity throttle accepted; it stays 0 until the
     * first click.
     */
    private long lastClickTime;

    /**
     * Created once in initViews and reused as the content of every new PopupWindow; its item
     * clicks reach onItemClick.
     */
    private ListView popupListView;
    /**
     * Replaced by a fresh window on each showPopup call; closed on item click, in onDismiss and in
     * onDestroy.
     */
    private PopupWindow popupWindow;

    /**
     * Car type entries from the "0008" enum load, kept as delivered by EnumLoadCallback.
     */
    private List<EnumObject> carTypeList;
    /**
     * Goods type entries from the "0045" enum load, with a "please select" placeholder inserted at
     * index 0.
     */
    private List<EnumObject> goodsTypeList;

    private DateTimePicker dateDialog;
    /**
     * Created at the end of initView and handed to every DateTimePicker that showValidityPicker
     * builds.
     */
    private ValidityDateListener dateListener;


    private VehicleCheckPresenter presenter;
    /**
     * Kept so onDestroy can cancel a load that is still pending.
     */
    private DriverBaseNetTask<EnumObject, ResultEntityV2<EnumObject>> enumLoader;

    /**
     * Set only by onLocationReceived; submitVehicle sends startAddressText as currentAddress only
     * when this is non-null.
     */
    private BDLocation currentLocation;// 当前位置
    /**
     * Holds the full address from a location fix, or the delivery address copied in by fillForm.
     */
    private String startAddressText;// 当前位置的详细地址
    /**
     * Address object last confirmed in the dialog for the start field; it reopens the dialog on
     * that choice and becomes null on clear.
     */
    private Address startAddress; // 初始地址
    private Address endAddress;// 目的地地址

    /**
     * Selected goods type code; validateInput and submitVehicle use this code, not the text shown
     * in goodsTypeView.
     */
    private String goodsTypeCode;
    /**
     * Selected car type code; it must be non-empty for validation to pass, whatever carModelView
     * shows.
     */
    private String carTypeCode;

    private LocationHelper locator;

    /**
     * The click value names the public View handler in this class that a tap runs, here
     * selectStartAddr.
     */
    @ViewInject(id = R.id.tv_trans_car_source_add_address_start, click = "selectStartAddr")
    private TextView startAddressView;
    @ViewInject(id = R.id.tv_trans_car_source_add_address_end, click = "selectEndAddr")
    private TextView endAddressView;
    @ViewInject(id = R.id.tv_get_location, click = "getLocation")
    private TextView locationView;

    @ViewInject(id = R.id.et_trans_car_source_add_contact_name)
    private ContainsEmojiEditText contactNameEdit;
    @ViewInject(id = R.id.et_trans_car_source_add_contact_mobile)
    private EditText contactMobileEdit;
    @ViewInject(id = R.id.et_trans_car_source_add_remark)
    private ContainsEmojiEditText remarkEdit;

    @ViewInject(id = R.id.et_trans_car_no)
    private EditText carNoEdit;

    @ViewInject(id = R.id.tv_trans_car_model, click = "chooseCarModel")
    private TextView carModelView;
    @ViewInject(id = R.id.tv_trans_goods_type, click = "chooseGoodsType")
    private TextView goodsTypeView;
    @ViewInject(id = R.id.et_trans_car_load_with_unit)
    private EditText loadEdit;
    @ViewInject(id = R.id.et_trans_car_volume)
    private EditText volumeEdit;
    @ViewInject(id = R.id.tv_trans_car_goods_eff, click = "showSelectValidity")
    private TextView validityView;

    /**
     * Tapping runs saveCarSource, which validates and then submits.
     */
    @ViewInject(id = R.id.tv_commit, click = "saveCarSource")
    private TextView commitView;

    /**
     * Replaced in initSourceCar by either an empty SourceCar or the one from the intent.
     */
    private SourceCar sourceCar = new SourceCar();
    /**
     * Records which field the open popup belongs to, so onItemClick knows whether a pick sets the
     * car type or the goods type.
     */
    private View anchorView;
    /**
     * Filled with enum display values by fillNames.
     */
    private List<String> carModelNames = new ArrayList<String>();
    private List<String> goodsTypeNames = new ArrayList<String>();
    /**
     * Set to true by EnumLoadCallback once the matching enum list arrives.
     */
    private boolean carTypeLoaded = false;
    private boolean goodsTypeLoaded = false;

    /**
     * Joins the parts with no separator. For a city that LocationHelper reports as a municipality,
     * the province is left out and only city plus district are joined. A null address gives the
     * empty string.
     */
    private String formatAddress(Address address) {
        String res = "";
        if (address != null) {
            if (LocationHelper.isMunicipality(getContext(), address.city)) {
                res = address.city + address.district;
            } else {
                res = address.province + address.city + address.district;
            }
        }
        return res;
    }

    /**
     * Gets the shared helper, registers this fragment as its callback and starts locating; the
     * result arrives later through onLocationReceived, onLocationFailed or onLocationInvalid.
     */
    public void getLocation(View v) {
        locator = LocationHelper.getInstance(getActivity());
        locator.setCallback(this);
        locator.startDefaultLocation();
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // A fix without an address is ignored, so earlier location values and the start field stay
        // as they were.
        if (location == null || location.getAddress() == null) {
            return;
        }
        this.currentLocation = location;
        this.startAddressText = location.getAddress().address;
        // Only province, city and district are shown, while the full address is kept in
        // startAddressText. startAddress is not changed, so the address dialog still opens on the
        // last choice made in the dialog.
        this.startAddressView.setText(location.getAddress().province + location.getAddress().city + location.getAddress().district);
    }

    @Override
    public void onLocationFailed() {
        // A failed fix is only logged; the form and the stored location stay unchanged.
        Logger.errorWithArgs(">>onLocateFail 定位失败 ", new String[0]);
    }


    @Override
    public void onLocationInvalid() {
        Logger.errorWithArgs(">> 未开启允许获取位置信息。", new String[0]);
    }

    /**
     * 选择终点
     */
    public void selectEndAddr(View v) {
        showAddressPicker(endAddressView);
    }

    /**
     * 选择始发地
     */
    public void selectStartAddr(View v) {
        showAddressPicker(startAddressView);
    }

    /**
     * The view id picks the address that the dialog starts on. The callback is bound to both the
     * clicked view and this dialog, so it can read the selection and route it back to the right
     * field.
     */
    private void showAddressPicker(TextView addressView) {

        Address initialAddress = null;
        switch (addressView.getId()) {
            case R.id.tv_trans_car_source_add_address_start:
                initialAddress = startAddress;
                break;
            case R.id.tv_trans_car_source_add_address_end:
                initialAddress = endAddress;
                break;
            default:
                break;
        }

        AddressChooseAlertDialog alertDialog = new AddressChooseAlertDialog(initialAddress);
        alertDialog.setShowEmptyItem(false);
        alertDialog.setEmptyItemWhenHidden(true);
        alertDialog.show(getActivity(), new AddressPickerCallback(addressView, alertDialog));
    }

    /**
     * Callback of Address chooser.
     */
    class AddressPickerCallback implements AddressChooseAlertDialog.AddressChooseCallback {

        /**
         * Its id decides whether confirm and clear act on the start or the end address.
         */
        private TextView clickedView;
        private AddressChooseAlertDialog addressPicker;

        public AddressPickerCallback(TextView view, AddressChooseAlertDialog picker) {
            clickedView = view;
            addressPicker = picker;
        }


        /**
         * Reads the selection from the dialog, formats it with formatAddress, then stores both the
         * Address object and its text for the field that was clicked.
         */
        @Override
        public void onConfirm() {
            String addressInfo;
            Address address = addressPicker.getSelectedAddress();
            addressInfo = formatAddress(address);

            switch (clickedView.getId()) {
                case R.id.tv_trans_car_source_add_address_start:
                    startAddress = address;
                    startAddressView.setText(addressInfo);
                    break;
                case R.id.tv_trans_car_source_add_address_end:
                    // Marks the destination as chosen again after an earlier clear.
                    endAddressCleared = false;
                    endAddress = address;
                    endAddressView.setText(addressInfo);
                    break;
                default:
                    break;
            }
        }


        @Override
        public void onDismiss() {

        }


        @Override
        public void onCancel() {

        }


        /**
         * Puts the placeholder text back and drops the Address object. validateInput treats a
         * field that shows this placeholder like an empty one, so a cleared address fails
         * validation.
         */
        @Override
        public void onClear() {
            switch (clickedView.getId()) {
                case R.id.tv_trans_car_source_add_address_start:
                    startAddress = null;
                    clickedView.setText(R.string.select_start_location);
                    break;
                case R.id.tv_trans_car_source_add_address_end:
                    endAddressCleared = true;
                    endAddress = null;
                    clickedView.setText(R.string.select_end_location);
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * 显示城市选择界面
     */
    private void showValidityPickerThrottled(View content) {

        // The picker opens only for a click accepted by this timing check. A click within 300 ms of the last accepted
        // click shows only a toast and does not move lastClickTime. For example, clicks at 1000,
        // 1200 and 1400 ms give a toast at 1200 (200 ms after 1000) and accept 1400 (400 ms after
        // 1000).
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click opens the picker without a timing check.
        if (lastClickTime <= 0) {
            lastClickTime = currentTime;
            showValidityPicker();
        } else {
            if (currentTime - lastClickTime <= 300) {
                showToast(R.string.operation_too_much_times);
            } else {
                lastClickTime = currentTime;
                showValidityPicker();
            }
        }
    }

    /**
     * Public entry that fills the form from a Vehicle through fillForm.
     */
    public void showVehicle(Vehicle vehicle) {
        fillForm(vehicle);
    }

    /**
     * Copies each Vehicle field into its view, turning null or empty values into empty text. Car
     * model and goods type are shown through Vehicle's display helpers, while their raw codes are
     * stored at the end, so validation passes without picking them again. startAddress and
     * endAddress are not touched.
     */
    private void fillForm(Vehicle vehicle) {
        startAddressView.setText(TextUtils.isEmpty(vehicle.deliveryAddress) ? "" : vehicle.deliveryAddress);
        endAddressView.setText(TextUtils.isEmpty(vehicle.arrivalAddress) ? "" : vehicle.arrivalAddress);
        carNoEdit.setText(TextUtils.isEmpty(vehicle.carNo) ? "" : vehicle.carNo);
        carModelView.setText(TextUtils.isEmpty(vehicle.vehicleClass) ? "" : vehicle.showCarType(getActivity()));
        loadEdit.setText(TextUtils.isEmpty(vehicle.availableVehicleWeight) ? "" : vehicle.availableVehicleWeight);
        volumeEdit.setText(TextUtils.isEmpty(vehicle.availableVehicleCapacity) ? "" : vehicle.availableVehicleCapacity);
        goodsTypeView.setText(TextUtils.isEmpty(vehicle.goodsType) ? "" : vehicle.showGoodsType(getActivity()));
        volumeEdit.setText(TextUtils.isEmpty(vehicle.availableVehicleCapacity)?"":vehicle.availableVehicleCapacity);
        validityView.setText(TextUtils.isEmpty(vehicle.effectiveTime) ? "" : vehicle.effectiveTime);

        contactNameEdit.setText(TextUtils.isEmpty(vehicle.contactName) ? "" : vehicle.contactName);
        contactMobileEdit.setText(TextUtils.isEmpty(vehicle.contactPhone) ? "" : vehicle.contactPhone);

        remarkEdit.setText(TextUtils.isEmpty(vehicle.remark) ? "" : vehicle.remark);

        // Keeps the delivery address as the text that submitVehicle may send as currentAddress.
        startAddressText = vehicle.deliveryAddress;

        carTypeCode = vehicle.vehicleClass;
        goodsTypeCode = vehicle.goodsType;
    }

    /**
     * Builds a new adapter on each call, so the list shows exactly the given names in their order.
     */
    private void setPopupItems(List<String> carNames) {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.pupwindow_text_item, carNames);
        popupListView.setAdapter(adapter);
    }

    /**
     * The window matches the anchor's width and wraps its height. Setting a background together
     * with outside touch lets a tap outside close the window, and the dismiss callback comes back
     * to this fragment.
     */
    private void createPopupWindow(View view) {
        popupWindow = new PopupWindow(popupListView,
                view.getWidth(),
                FrameLayout.LayoutParams.WRAP_CONTENT,
                true);

        Drawable drawable = getResources().getDrawable(R.drawable.bg_corner);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 读取枚举数据
     */
    private void loadEnumObjects(String enumId) {

        Logger.debug(new String[]{"getEnumObject>>" + enumId});

        EnumObject filter = new EnumObject();
        filter.enumId = enumId;
        filter.parentId = "0";
        EnumLoadCallback hanlder = new EnumLoadCallback(enumId);
        enumLoader = new DriverBaseNetTask<>(getActivity(), hanlder, 716);
        enumLoader.execute(filter);
    }


    /**
     * Replaces the target's contents with each item's value, in order, and shows them in the popup
     * list. An empty data list leaves both target and popup empty.
     */
    void fillNames(String enumId, List<EnumObject> data, List<String> target) {
        target.clear();
        for (int i = 0; i < data.size(); i++) {
            target.add(data.get(i).value);
        }
        setPopupItems(target);
    }


    /**
     * Only view text is blanked; carTypeCode, goodsTypeCode, startAddress, endAddress and
     * currentLocation keep their values.
     */
    private void clearForm() {
        startAddressView.setText("");
        endAddressView.setText("");
        carNoEdit.setText("");
        carModelView.setText("");
        loadEdit.setText("");
        volumeEdit.setText("");
        goodsTypeView.setText("");
        contactMobileEdit.setText("");
        contactNameEdit.setText("");
        remarkEdit.setText("");
        validityView.setText("");
    }


    /**
     * Only a confirmed selection has an effect; change and cancel events are ignored.
     */
    class ValidityDateListener implements DateSelectListener {


        @Override
        public void onDateChanged(Date date) {
        }


        @Override
        public void onDateSelected(Date date) {

            if (date == null) {
                Logger.error(new String[]{"TimingRestartActivity", "date object is null"});
            } else {

                // The pattern matches the one fillFromSourceCar uses. The text is later checked by
                // DateUtils.isBeforeToday and sent as effectiveTime.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                validityView.setText(dateFormat.format(date));
            }
        }


        @Override
        public void onDateCancelled(Date date) {
        }
    }

    /**
     * 显示日期选择界面
     */
    private void showValidityPicker() {
        // A new picker is built on each call and shown against the validity field, reporting to
        // the shared dateListener.
        dateDialog = DateTimePicker.create(getActivity(), 5, dateListener, false);
        dateDialog.show(validityView);
    }

    /**
     * Reads the "carsouce_object" extra. A missing value or one that is not a SourceCar gives new
     * mode, with a publish button, the add title and contact details from the account. Otherwise
     * the extra is edited in place under a save button and the edit title.
     */
    private void initSourceCar() {
        Serializable serializableExtra = getActivity().getIntent().getSerializableExtra("carsouce_object");
        if (serializableExtra == null || !(serializableExtra instanceof SourceCar)) {
            setRightButtonRes(R.string.publish);
            isNewSource = true;
            sourceCar = new SourceCar();
            setTitleRes(R.string.add_car_source);
            fillAccountInfo();
        } else {
            setRightButtonRes(R.string.save);
            isNewSource = false;
            sourceCar = (SourceCar) serializableExtra;
            setTitleRes(R.string.str_edit_carsource_title);
            fillFromSourceCar();
        }
    }

    /**
     * An empty start or end address shows the generic select_location text. The load is
     * reformatted with the pattern ###,###.##.
     */
    private void fillFromSourceCar() {
        if (sourceCar != null) {
            if (!TextUtils.isEmpty(sourceCar.startAddr)) {
                startAddressView.setText(sourceCar.startAddr);
            } else {
                startAddressView.setText(R.string.select_location);
            }

            if (!TextUtils.isEmpty(sourceCar.endAddr)) {
                endAddressView.setText(sourceCar.endAddr);
            } else {
                endAddressView.setText(R.string.select_location);
            }

            if (sourceCar.car != null) {
                carModelView.setText(sourceCar.car.model);

                // The goods type field shows car.length only when it parses to a nonzero number,
                // while goodsTypeCode takes car.length in every case.
                if (NumberFormatUtils.parseDoubleSafely(sourceCar.car.length) != 0) {
                    goodsTypeView.setText(sourceCar.car.length);
                }
                goodsTypeCode = sourceCar.car.length;

                double vehicleWeight = NumberFormatUtils.parseDoubleSafely(sourceCar.car.load);

                loadEdit.setText(NumberFormatUtils.formatNumber(vehicleWeight, "###,###.##"));

            }

            double wholePrice = NumberFormatUtils.parseDoubleSafely(sourceCar.wholeprice);
            NumberFormatUtils.formatStringNumber(sourceCar.wholeprice, "#.####");


            if (sourceCar.contacter != null) {
                contactNameEdit.setText(sourceCar.contacter.name);
                contactMobileEdit.setText(sourceCar.contacter.tel);
            }

            // The validity string is parsed to a millisecond time and reformatted; a time that is
            // null or not positive leaves the field as it was.
            if (!TextUtils.isEmpty(sourceCar.validity)) {
                Long time = DateUtils.parseTimeLong(sourceCar.validity);
                if (time != null && time > 0) {
                    String text = DateFormatUtils.format(time, "yyyy-MM-dd HH:mm:ss");
                    validityView.setText(text);
                }
            }
        }

    }

    /**
     * Load and volume edits get a TextInputValidator each. The popup list is built here once and
     * shared by both drop-downs.
     */
    private void initViews() {
        loadEdit.addTextChangedListener(new TextInputValidator(7, loadEdit));
        volumeEdit.addTextChangedListener(new TextInputValidator(7, volumeEdit));

        popupListView = new ListView(getContext());
        popupListView.setSelector(R.color.selector);
        popupListView.setOnItemClickListener(this);

    }

    /**
     * Prefills only for a new source with a cached account. When the account has no mobile number,
     * the number stored separately in AccountCache is used. The cursor is then placed after the
     * name.
     */
    private void fillAccountInfo() {

        Account account = AccountCache.getAccount(getContext());
        if (account != null && isNewSource) {
            String userName = account.userName;
            contactNameEdit.setText(userName);
            String mobilePhone = account.mobilePhone != null ? account.mobilePhone : AccountCache.getMobilePhone(getContext());
            contactMobileEdit.setText(mobilePhone);

            if (!TextUtils.isEmpty(userName)) {
                contactNameEdit.setSelection(userName.length());
            }
        }
    }

    /**
     * position indexes the same CarType or GoodsType list whose names showPopup loaded, so both
     * must keep the same order. The item's name is shown and its value becomes the code, then the
     * popup closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (anchorView == carModelView) {//需要判空
            String enumVal = CarType.getCarList(getActivity()).get(position).name;
            carModelView.setText(enumVal);
            carTypeCode = CarType.getCarList(getActivity()).get(position).value;
        } else if (anchorView == goodsTypeView) {
            String enumVal = GoodsType.getGoodsType(getActivity()).get(position).name;
            goodsTypeView.setText(enumVal);
            goodsTypeCode = GoodsType.getGoodsType(getActivity()).get(position).value;
        } else {
            Logger.debug(new String[]{">> error event"});
        }
        popupWindow.dismiss();

    }

    /**
     * Opens the drop-down under the car model field; showPopup already points anchorView at this
     * field before the items load.
     */
    public void chooseCarModel(View anchor) {
        showPopup(carModelNames, carModelView, "0008");
        anchorView = carModelView;
    }

    /**
     * Builds a new window on each call, shows it 2 pixels to the right below the anchor, then
     * loads names from the local CarType or GoodsType lists chosen by the anchor.
     */
    private void showPopup(List<String> names, View anchor, String enumId) {
        anchorView = anchor;
        createPopupWindow(anchor);
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor, 2, 0);
        }
        if (anchorView == carModelView) {
            setPopupItems(CarType.getCarNames(getContext()));
        } else {
            setPopupItems(GoodsType.getGoodsName(getContext()));
        }

    }

    public void chooseGoodsType(View anchor) {
        showPopup(goodsTypeNames, goodsTypeView, "0045");
        anchorView = goodsTypeView;
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        boolean res = false;
        if (isAddressUnset(startAddressView, R.string.select_start_location)) {
            showToast(R.string.empty_start_location);
        } else if (isAddressUnset(endAddressView, R.string.select_end_location)) {
            showToast(R.string.empty_end_location);
        } else if (TextUtils.isEmpty(carTypeCode)) {
            showToast(R.string.empty_car_model);
        } else {
            String carNo = carNoEdit.getText().toString().trim();
            if (TextUtils.isEmpty(carNo)) {
                showToast(R.string.trans_input_car_no);
                carNoEdit.requestFocus();
            } else if (!Validator.isPlateCode(carNo)) {
                showToast(R.string.error_input_car_no);
                carNoEdit.requestFocus();
            } else {
                String wei = loadEdit.getText().toString().trim();
                if (TextUtils.isEmpty(wei)) {
                    showToast(R.string.str_please_input_weight);
                    loadEdit.requestFocus();
                } else if (Validator.isZeroValue(wei)) {
                    showToast(R.string.empty_car_load_1);
                    loadEdit.requestFocus();
                } else {
                    String vol = volumeEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(vol)) {
                        showToast(R.string.str_please_input_volume);
                        volumeEdit.requestFocus();
                    } else if (Validator.isZeroValue(vol)) {
                        showToast(R.string.empty_car_volume);
                        volumeEdit.requestFocus();
                    } else if (TextUtils.isEmpty(goodsTypeCode)) {
                        showToast(R.string.empty_goods_type);
                    } else {
                        String validity = validityView.getText().toString();
                        if (TextUtils.isEmpty(validity)) {
                            showToast(R.string.empty_valid_date);
                        }else if(DateUtils.isBeforeToday(validity)){
                            showToast(R.string.str_select_use_date_carsource);
                        } else {
                            String contactName = contactNameEdit.getText().toString().trim();
                            if (TextUtils.isEmpty(contactName)) {
                                showToast(R.string.empty_contact_name);
                                contactNameEdit.requestFocus();
                            } else if (!Validator.isLetterOrChinese(contactName)) {
                                showToast(R.string.error_contact_name);
                                contactNameEdit.requestFocus();
                            } else {
                                String contactMobile = contactMobileEdit.getText().toString();
                                if (TextUtils.isEmpty(contactMobile)) {
                                    showToast(R.string.empty_contact_mobile);
                                    contactMobileEdit.requestFocus();
                                } else if (!Validator.isMobileNumber(contactMobile)) {
                                    showToast(R.string.str_error_tel_phone);
                                    contactMobileEdit.requestFocus();
                                } else {
                                    res = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * True for empty text or text equal to the given placeholder string; for example, a start
     * field showing the select_start_location text counts as unset.
     */
    private boolean isAddressUnset(TextView view, int placeholderRes) {
        String text = view.getText().toString();
        return TextUtils.isEmpty(text) || text.equals(getString(placeholderRes));
    }

    /**
     * Nothing is sent unless every check in validateInput passes.
     */
    public void saveCarSource(View view) {
        if (validateInput()) {
            submitVehicle();
        }
    }

    public void showSelectValidity(View view) {
        showValidityPickerThrottled(view);
    }

    /**
     * 增加车源
     */
    private void submitVehicle() {
        Vehicle vehicle = new Vehicle();
        vehicle.deliveryAddress = startAddressView.getText().toString();
        vehicle.arrivalAddress = endAddressView.getText().toString();
        if (currentLocation != null) {
            vehicle.currentAddress = startAddressText;
        }
        vehicle.carNo = carNoEdit.getText().toString().trim();
        vehicle.contactName = contactNameEdit.getText().toString();
        vehicle.contactPhone = contactMobileEdit.getText().toString();
        vehicle.vehicleClass = carTypeCode;
        vehicle.goodsType = goodsTypeCode;
        vehicle.availableVehicleWeight = loadEdit.getText().toString();
        vehicle.availableVehicleCapacity = volumeEdit.getText().toString();
        vehicle.effectiveTime = validityView.getText().toString();
        vehicle.remark = remarkEdit.getText().toString();

        presenter = new VehicleCheckPresenter(getContext(), this);
        presenter.checkVehicle(vehicle);
    }

    @Override
    protected void initView() {
        // The Baidu map SDK is initialized before the layout is set. The injected views are used
        // only after setContentView, and dateListener is created last.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        setContentView(R.layout.fragment_trans_relase_source_cars);
        contactNameEdit.setIBaseView(this);
        remarkEdit.setIBaseView(this);
        initViews();
        initSourceCar();
        titleLayout.setVisibility(View.GONE);
        dateListener = new ValidityDateListener();
    }


    @Override
    protected void initData() {
    }

    /**
     * Routes the result of one enum load to the car type or goods type lists, using the id it was
     * built with.
     */
    private final class EnumLoadCallback implements ResultListener<EnumObject> {
        private String enumId;

        private EnumLoadCallback(String enumId) {
            this.enumId = enumId;
        }

        /**
         * Hides the loading indicator that onFinish shows. A nonzero rcode, a null list or an
         * unknown id changes nothing.
         */
        @Override
        public void onResult(ResultEntityV2<EnumObject> res) {
            dismissLoading();
            if (res.rcode == 0) {
                if (res.dataList != null) {

                    if ("0008".equals(enumId)) {
                        carTypeLoaded = true;
                        carTypeList = res.dataList;
                        fillNames(enumId, carTypeList, carModelNames);

                    } else if ("0045".equals(enumId)) {//载货类型
                        goodsTypeLoaded = true;
                        goodsTypeList = res.dataList;
                        if (goodsTypeList != null) {
                            // The placeholder goes first, so the goods type names start with
                            // "please select".
                            EnumObject emptyItem = new EnumObject();
                            emptyItem.value = getString(R.string.str_please_select);
                            goodsTypeList.add(0, emptyItem);
                        }
                        fillNames(enumId, goodsTypeList, goodsTypeNames);
                    }
                }
            }
        }


        @Override
        public void onFinish() {
            showLoading();
        }
    }

    /**
     * Closes the shared window when the popup reports a dismiss.
     */
    @Override
    public void onDismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Cancels any pending enum load and closes the popup, so no callback works on this fragment
     * after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (enumLoader != null) {
            enumLoader.cancelTask();
            enumLoader = null;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Set to true by a clear and back to false by a confirm of the end address.
     */
    private boolean endAddressCleared = false;

    /**
     * On every resume, a Vehicle cached in AccountCache refills the form, replacing what
     * initSourceCar or the user put there.
     */
    @Override
    public void onResume() {
        super.onResume();

        Vehicle vehicle = AccountCache.getVehicle(getContext());
        if (vehicle != null) {
            fillForm(vehicle);
        }
    }

    /**
     * After a successful save, the form text is cleared and the host, which must be a
     * FootTransportActivity for this cast, is told to show the published car sources.
     */
    @Override
    public void showVehicleAdded() {
        showToast(R.string.save_car_source_send_success);
        clearForm();
        ((FootTransportActivity) getActivity()).showPublishedCarSources();
    }

    /**
     * Only a toast is shown; the entered data stays so the user can try again.
     */
    @Override
    public void showVehicleAddFailed() {
        showToast(R.string.add_car_source_failed);
    }
}
