/*
 * Collects a vehicle's plate, licence numbers, type, length, power type, capacity and box sizes,
 * and returns them to the caller as a RoadCarriers under "selectCarInfo". onCreate runs initForm,
 * which attaches the numeric watchers, fills the form from an incoming car and requests the
 * car-length list. Only afterwards is the upper-case plate watcher added, and only when the plate
 * is not locked. The right button calls submitCarInfo: validateInput builds roadCarriers, and a
 * changed plate is first checked through CheckCarExistPresenter. The popups store the chosen codes
 * in vehicleAndCarrierType and powerType, which validateInput copies.
 */
package com.iss.lec.modules.me.ui.carsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.util.Validator;
import com.iss.lec.common.widget.StringSelectPopup;
import com.iss.lec.modules.me.callback.CheckCarExistCallback;
import com.iss.lec.modules.me.presenter.CheckCarExistPresenter;
import com.iss.lec.modules.order.callback.EnumCallback;
import com.iss.lec.modules.order.presenter.OrderGoodsPresenter;
import com.iss.lec.sdk.cache.CarDictionary;
import com.iss.lec.sdk.entity.subentity.CheckCarExistVo;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.RoadCarriers;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加/编辑车辆信息
 */
public class CarSrcCarInfoActivity extends
        LecAppBaseActivity<Entity> implements
        PopupWindow.OnDismissListener, CheckCarExistCallback, EnumCallback {

    @ViewInject(id = R.id.et_car_number)
    private EditText etCarNumber;

    @ViewInject(id = R.id.et_driver_no)
    private EditText etDriverNo;

    @ViewInject(id = R.id.et_operation_number)
    private EditText etOperationNumber;

    @ViewInject(id = R.id.et_car_load)
    private EditText etCarLoad;

    @ViewInject(id = R.id.et_car_volume)
    private EditText etCarVolume;

    @ViewInject(click = "selectCarLength", id = R.id.tv_select_car_length)
    private TextView tvSelectCarLength;

    @ViewInject(click = "selectPowerType", id = R.id.tv_select_power_type)
    private TextView tvSelectPowerType;

    @ViewInject(click = "selectCarType", id = R.id.tv_select_car_type)
    private TextView tvSelectCarType;

    @ViewInject(id = R.id.et_car_box_length)
    private EditText etCarBoxLength;

    @ViewInject(id = R.id.et_car_box_width)
    private EditText etCarBoxWidth;

    @ViewInject(id = R.id.et_avg_fuel)
    private EditText etAvgFuel;

    @ViewInject(id = R.id.et_car_heightlimit)
    private EditText etCarHeightLimit;

    @ViewInject(id = R.id.et_car_box_height)
    private EditText etCarBoxHeight;

    @ViewInject(id = R.id.ck_is_environmental)
    private CheckBox ckIsEnvironmental;

    @ViewInject(id = R.id.ck_can_add_car)
    private CheckBox ckCanAddCar;

    @ViewInject(id = R.id.ck_can_cold)
    private CheckBox ckCanCold;

    @ViewInject(id = R.id.ck_is_haiguan)
    private CheckBox ckIsHaiguan;

    private StringSelectPopup optionPopup;

    /**
     * The plate as loaded; null for a new car, so any valid plate then counts as changed and goes
     * through the existence check.
     */
    private String originalPlatNumber;

    /**
     * Set only by showCarInfo; read by validateInput and by onCreate when deciding on the
     * upper-case watcher.
     */
    private boolean plateNumberLocked; // 根据 ID 找到的车牌牌号不能修改

    /**
     * Both ids are copied into every RoadCarriers built by validateInput, so an edited car keeps
     * them; they stay null for a new car.
     */
    private String vehicleId;
    private String carrierId;

    /**
     * Built fresh by each successful validateInput and sent by returnCarInfo.
     */
    private RoadCarriers roadCarriers;

    /**
     * Starts empty, so the length popup shows no options until loadEnums replaces the list.
     */
    private List<EnumObject> lengthOptions = new ArrayList<EnumObject>();

    /**
     * Holds the code of the chosen car type, used by the close-type height check and returned; the
     * text view holds only the display name.
     */
    private String vehicleAndCarrierType;
    private List<EnumObject> carTypeOptions;

    private CheckCarExistPresenter carCheckPresenter;

    /**
     * Holds the power type code; the text view shows the name looked up through
     * CarDictionary.getPowerTypeName.
     */
    private String powerType;
    private List<EnumObject> powerTypeOptions;

    private OrderGoodsPresenter enumPresenter;

    /**
     * 展示车辆基础信息
     */
    private void showCarInfo(RoadCarriers roadCarriers) {
        // Any exception while filling is only logged, leaving the fields set up to that point.
        try {
            // 已有车辆或承运ID时，标志车牌牌号不能修改
            if (!TextUtils.isEmpty(roadCarriers.vehicleId)
                    || !TextUtils.isEmpty(roadCarriers.id)) {

                plateNumberLocked = true; // 根据 ID 找到的车牌牌号不能修改

                // 车牌号不能编辑
                etCarNumber.setEnabled(false);
                // The gray background marks the plate field as read-only.
                etCarNumber.setBackgroundResource(R.drawable.comm_input_gray);

                vehicleId = roadCarriers.vehicleId;
                carrierId = roadCarriers.id;
            }

            etCarNumber.setText(roadCarriers.platNumbers);
            // submitCarInfo compares the submitted plate with this; an unchanged plate skips the
            // server check.
            originalPlatNumber = roadCarriers.platNumbers;

            etDriverNo.setText(roadCarriers.license);
            // 驾驶证号-光标默认末尾
            etDriverNo.setSelection(etDriverNo.getText().length());

            etOperationNumber.setText(roadCarriers.certification);
            tvSelectCarLength.setText(roadCarriers.carLength);
            vehicleAndCarrierType = roadCarriers.vehicleAndCarrierType;
            tvSelectCarType.setText(roadCarriers.vehicleName);

            powerType = roadCarriers.powerType;
            tvSelectPowerType.setText(CarDictionary.getPowerTypeName(this,
                    roadCarriers.powerType));

            etAvgFuel.setText(roadCarriers.avgFuel);

            // The stored weight is divided by 1000 for the tons field, e.g. 2500.0 shows as "2.5";
            // validateInput multiplies it back.
            String ratedLoad = roadCarriers.ratedLoad != null ? String
                    .valueOf(roadCarriers.ratedLoad / 1000) : "";
            etCarLoad.setText(ratedLoad);

            String ratedVolume = roadCarriers.ratedVolume != null ? String
                    .valueOf(roadCarriers.ratedVolume) : "";
            etCarVolume.setText(ratedVolume);

            String lengthStr = roadCarriers.length != null ? String
                    .valueOf(roadCarriers.length) : "";
            etCarBoxLength.setText(lengthStr);

            String widthStr = roadCarriers.width != null ? String
                    .valueOf(roadCarriers.width) : "";
            etCarBoxWidth.setText(widthStr);

            String heightStr = roadCarriers.height != null ? String
                    .valueOf(roadCarriers.height) : "";
            etCarBoxHeight.setText(heightStr);

            String heightLimitStr = roadCarriers.heightLimit != null ? String
                    .valueOf(roadCarriers.heightLimit) : "";
            etCarHeightLimit.setText(heightLimitStr);

            // A null flag shows as unchecked.
            ckIsEnvironmental
                    .setChecked(roadCarriers.isGreenVehicle != null
                            && roadCarriers.isGreenVehicle);
            ckCanAddCar.setChecked(roadCarriers.isAddCar != null
                    && roadCarriers.isAddCar);
            ckCanCold.setChecked(roadCarriers.isCanCold != null
                    && roadCarriers.isCanCold);
            ckIsHaiguan.setChecked(roadCarriers.isHaiGuan != null
                    && roadCarriers.isHaiGuan);
        } catch (Exception e) {
            Logger.error("showCarBaseInfo: exception:" + e.getMessage());
        }
    }

    private void checkCarNumber(String carNumber) {
        // A new presenter is made for each check; the answer arrives in onCheckCarExistResult or
        // onCheckCarExistError.
        carCheckPresenter = new CheckCarExistPresenter(this, this);
        carCheckPresenter.checkCarExist(carNumber);
    }

    private void initForm() {
        // Input watchers are attached here, so they are present whether or not a car was passed
        // in through the intent.
        addInputWatchers();

        // The same "selectCarInfo" key carries the edited car back in returnCarInfo. Without it,
        // the form starts empty and the plate stays editable.
        Serializable selectedCar = getIntent().getSerializableExtra("selectCarInfo");

        if (selectedCar != null) {
            showCarInfo((RoadCarriers) selectedCar);
        }

        // The request is asynchronous; the list arrives in loadEnums, or onEnumLoadFailed reports
        // the failure.
        loadLengthOptions();
    }

    /**
     * Rewrites the watched field's text in upper case after every change.
     */
    public class UpperCaseWatcher implements TextWatcher {
        private EditText editText;

        public UpperCaseWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Detaching first stops the setText below from re-entering onTextChanged without end;
            // the watcher is attached again afterwards.
            editText.removeTextChangedListener(this);
            editText.setText(s.toString().toUpperCase());
            // The cursor always jumps to the end, even when the user typed in the middle of the
            // plate.
            editText.setSelection(s.toString().length());
            editText.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Checks the fields in screen order, shows a toast for the first failure and returns false.
     * Only when all checks pass does it build roadCarriers from the trimmed values. The driver
     * licence is not checked and may be empty.
     */
    private boolean validateInput() {

        // 车牌号校验
        String carNumber = etCarNumber.getText().toString().trim();
        if (TextUtils.isEmpty(carNumber)) {
            showToast(R.string.carsr_car_no_hit);
            return false;
        }
        if (!Validator.isPlateNumber(carNumber)) {
            showToast(R.string.carsr_car_no_error);
            return false;
        }
        // A locked plate may only be submitted exactly as loaded, compared after trimming.
        if (plateNumberLocked && !originalPlatNumber.equals(carNumber)) {
            showToast(R.string.carsr_car_no_notchange);
            return false;
        }

        // 驾驶证号
        String driverNo = etDriverNo.getText().toString().trim();

        // 营运证号校验
        String operationNumber = etOperationNumber.getText().toString().trim();
        if (TextUtils.isEmpty(operationNumber)) {
            showToast(R.string.operating_permit_no_hit);
            return false;
        }

        // 车型校验
        String vehicleName = tvSelectCarType.getText().toString();
        if (TextUtils.isEmpty(vehicleName)) {
            showToast(R.string.str_search_car_model_hint);
            return false;
        }

        // 车长校验
        String carLength = tvSelectCarLength.getText().toString().trim();
        if (TextUtils.isEmpty(carLength)) {
            showToast(R.string.carsr_label_car_length_hit);
            return false;
        }

        // 动力类型
        String powerType = tvSelectPowerType.getText().toString().trim();
        if (TextUtils.isEmpty(powerType)) {
            showToast(R.string.carsr_label_car_power_hit);
            return false;
        }

        // 车载重(吨)
        String ratedLoad = etCarLoad.getText().toString().trim();
        if (TextUtils.isEmpty(ratedLoad)) {
            showToast(R.string.carsr_label_car_weight_hit);
            return false;
        }
        try {
            // A weight below one ton, e.g. "0.5", is rejected; text that does not parse gets the
            // same hint as an empty field.
            if (Double.parseDouble(ratedLoad) < 1) {
                showToast(R.string.carsr_label_car_weight_limit);
                return false;
            }
        } catch (NumberFormatException e) {
            showToast(R.string.carsr_label_car_weight_hit);
            return false;
        }

        // 车容积(方)
        String ratedVolume = etCarVolume.getText().toString().trim();
        if (TextUtils.isEmpty(ratedVolume)) {
            showToast(R.string.carsr_label_car_volume_hit);
            return false;
        }

        // 平均油耗
        String avgFuel = etAvgFuel.getText().toString().trim();
        if (TextUtils.isEmpty(avgFuel)) {
            showToast(R.string.carsr_label_car_oil_use_hit);
            return false;
        }

        // 车厢尺寸(长)
        String length = etCarBoxLength.getText().toString().trim();
        if (TextUtils.isEmpty(length)) {
            showToast(R.string.carsr_label_car_size_l);
            return false;
        }

        // 车厢尺寸(宽)
        String width = etCarBoxWidth.getText().toString().trim();
        if (TextUtils.isEmpty(width)) {
            showToast(R.string.carsr_label_car_size_w);
            return false;
        }

        // 车厢尺寸(厢高)
        String height = etCarBoxHeight.getText().toString().trim();
        if (TextUtils.isEmpty(height)) {
            showToast(R.string.carsr_label_car_size_h);
            return false;
        }

        // 限高
        String heightLimit = etCarHeightLimit.getText().toString().trim();
        if (TextUtils.isEmpty(heightLimit)) {
            showToast(R.string.carsr_label_car_height_hit);
            return false;
        }

        // 特定车型的限高不能大于车厢高度
        if (CarDictionary
                .isCloseCarType(vehicleAndCarrierType)
                && Double.parseDouble(heightLimit) > Double
                .parseDouble(height)) {
            // For types accepted by isCloseCarType, a height limit above the box height, e.g. 3.2
            // against 3.0, is rejected; other types skip the comparison.
            showToast(R.string.carsr_label_limt_height_error);
            return false;
        }


        // 车载重(吨)，按kg处理
        roadCarriers = new RoadCarriers();

        // 车辆以及运输公司ID
        roadCarriers.vehicleId = vehicleId;
        // vehicleId and carrierId come from showCarInfo and are null for a new car.
        roadCarriers.id = carrierId;

        roadCarriers.platNumbers = carNumber;
        roadCarriers.license = driverNo;
        roadCarriers.certification = operationNumber;
        roadCarriers.vehicleAndCarrierType = vehicleAndCarrierType;
        roadCarriers.vehicleName = vehicleName;
        roadCarriers.carLength = carLength;

        // The field holds the code chosen in the popup or loaded with the car; the local powerType
        // above is only the display text.
        roadCarriers.powerType = this.powerType;
        // The tons entered are multiplied by 1000, e.g. "2.5" becomes 2500.0.
        roadCarriers.ratedLoad = Double.parseDouble(ratedLoad) * 1000;
        roadCarriers.ratedVolume = Double.parseDouble(ratedVolume);
        roadCarriers.avgFuel = avgFuel;
        roadCarriers.length = Double.parseDouble(length);
        roadCarriers.width = Double.parseDouble(width);
        roadCarriers.height = Double.parseDouble(height);

        roadCarriers.heightLimit = Double.parseDouble(heightLimit);

        roadCarriers.isGreenVehicle = ckIsEnvironmental.isChecked();
        roadCarriers.isAddCar = ckCanAddCar.isChecked();
        roadCarriers.isCanCold = ckCanCold.isChecked();
        roadCarriers.isHaiGuan = ckIsHaiguan.isChecked();

        return true;
    }

    private void returnCarInfo() {
        Intent intent = new Intent();
        // This is the same key that initForm reads, so the caller gets back the type it passed in.
        intent.putExtra("selectCarInfo", roadCarriers);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 添加车辆基础信息
     */
    private void submitCarInfo() {
        if (validateInput()) {
            // A plate equal to originalPlatNumber returns at once; a new or changed plate waits
            // for the server answer.
            if (!roadCarriers.platNumbers.equals(originalPlatNumber)) {
                checkCarNumber(roadCarriers.platNumbers);
            } else {
                returnCarInfo();
            }
        }
    }

    @Override
    public void onDismiss() {
        if (optionPopup != null)
            optionPopup.dismiss();
    }

    /**
     * 选择车长
     */
    public void selectCarLength(View view) {
        hideKeyboard(view);

        List<String> optionArray = CarDictionary.extractValues(lengthOptions);
        // Each selector replaces optionPopup with a new popup, so onDismiss acts on the one opened
        // last.
        optionPopup = new StringSelectPopup(this,
                getString(R.string.carsr_label_car_length_hit), optionArray,
                new StringSelectPopup.ItemClickListener() {

                    @Override
                    public void onItemSelected(int position) {
                        // position indexes lengthOptions, the same list the shown values were
                        // extracted from.
                        EnumObject selectEnumObject = lengthOptions
                                .get(position);
                        tvSelectCarLength.setText(selectEnumObject.value);
                    }
                });
        // 将PopupWindow点击不消失拦截掉
        optionPopup.setOutsideTouchable(true);
        optionPopup.setOnDismissListener(this);
        optionPopup.toggle(view);
    }

    /**
     * 选择车型
     */
    public void selectCarType(View view) {
        hideKeyboard(view);

        // The options are reread from CarDictionary each time the popup opens, and the click
        // handler indexes that fresh list.
        carTypeOptions = CarDictionary
                .getCarTypeOptions(this);
        List<String> optionArray = CarDictionary.extractValues(carTypeOptions);
        optionPopup = new StringSelectPopup(this, "", optionArray,
                new StringSelectPopup.ItemClickListener() {

                    @Override
                    public void onItemSelected(int position) {
                        EnumObject selectEnumObject = carTypeOptions
                                .get(position);
                        tvSelectCarType.setText(selectEnumObject.value);
                        // The code is what gets returned and checked by isCloseCarType; the name
                        // only fills the view.
                        vehicleAndCarrierType = selectEnumObject.code;
                    }
                });
        // 将PopupWindow点击不消失拦截掉
        optionPopup.setOutsideTouchable(true);
        optionPopup.setOnDismissListener(this);
        optionPopup.toggle(view);
    }

    /**
     * 选择动力类型
     */
    public void selectPowerType(View view) {
        hideKeyboard(view);

        powerTypeOptions = CarDictionary
                .getPowerTypeOptions(this);
        List<String> optionArray = CarDictionary.extractValues(powerTypeOptions);
        optionPopup = new StringSelectPopup(this, "", optionArray,
                new StringSelectPopup.ItemClickListener() {

                    @Override
                    public void onItemSelected(int position) {
                        EnumObject selectEnumObject = powerTypeOptions
                                .get(position);
                        tvSelectPowerType.setText(selectEnumObject.value);
                        // The code goes into the returned car; validateInput checks only the
                        // visible name.
                        powerType = selectEnumObject.code;
                    }
                });
        // 将PopupWindow点击不消失拦截掉
        optionPopup.setOutsideTouchable(true);
        optionPopup.setOnDismissListener(this);
        optionPopup.toggle(view);
    }

    @Override
    public void onCheckCarExistResult(ResultEntityV2<CheckCarExistVo> result) {
        // Only an explicit false returns the car. True or null shows the plate-exists toast and
        // keeps the form open.
        if (result.data.carNumExist != null && !result.data.carNumExist) {
            returnCarInfo();
        } else {
            showToast(R.string.car_src_car_number_exist);
        }
    }

    @Override
    public void onCheckCarExistError(ResultEntityV2<CheckCarExistVo> result) {
        // Error results are passed to the base activity's handleResult.
        handleResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carsrc_car_info);
        setTitleRes(R.string.carsr_title_car_info);
        setRightButtonRes(R.string.sure);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCarInfo();
            }
        });

        // initForm must run before the check below so plateNumberLocked reflects the incoming car.
        // The watcher is added after the loaded text was set, so the loaded plate is not
        // rewritten.
        initForm();

        // 车牌号输入自动转为大写
        if (!plateNumberLocked)
            etCarNumber.addTextChangedListener(new UpperCaseWatcher(etCarNumber));
    }

    private void loadLengthOptions() {
        EnumObject enumObject = new EnumObject();
        enumObject.enumId = "0045";
        enumObject.parentId = "0";

        enumPresenter = new OrderGoodsPresenter(this, this);
        // The second argument is the request's enum type, passed back to loadEnums or
        // onEnumLoadFailed.
        enumPresenter.sendRequest(enumObject, 5);
    }


    /**
     * Attaches a TextInputValidator to each numeric field, with 9 for load and volume and 10 for
     * the box sizes and the height limit.
     */
    private void addInputWatchers() {
        // 车载重(吨)
        etCarLoad.addTextChangedListener(new TextInputValidator(9, etCarLoad));

        // 车容积(方)
        etCarVolume.addTextChangedListener(new TextInputValidator(9, etCarVolume));

        // 车厢尺寸(长)
        etCarBoxLength.addTextChangedListener(new TextInputValidator(10, etCarBoxLength));

        // 车厢尺寸(宽)
        etCarBoxWidth.addTextChangedListener(new TextInputValidator(10, etCarBoxWidth));

        // 车厢尺寸(厢高)
        etCarBoxHeight.addTextChangedListener(new TextInputValidator(10, etCarBoxHeight));

        // 限高
        etCarHeightLimit.addTextChangedListener(new TextInputValidator(10, etCarHeightLimit));
    }

    @Override
    public void loadEnums(int enumType, List<EnumObject> enumObjects) {
        // Whatever enumType arrives, the list replaces lengthOptions; the length popup opened next
        // shows it.
        lengthOptions = enumObjects;
    }

    @Override
    public void onEnumLoadFailed(int enumType) {
        // The failed type is turned into its label, which fills the error message.
        String typeName = CacheSettings.getLabelByType(this, enumType);

        showMessage(getString(R.string.str_order_load_enum_error, typeName));
    }

}
