/*
 * Records a new transport update for an order passed in the launching intent and submits it as an
 * OrderTransportInfoEntity through TransportPresenter. The form starts with the current time and
 * is then filled with the order's waybill, requirement and container numbers once
 * OrderDetailPresenter answers. Railway validation rules are requested from ValidatePresenter only
 * when the order's quotation has a scheme type; until validateBean arrives it stays null and is
 * passed as null to the regex getters. dataEntity is shared state: it is created in initForm, then
 * updated by the order-detail result, the date picker and validation. On a successful save the
 * screen returns RESULT_OK and closes.
 */
package com.iss.lec.modules.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.modules.order.callback.OrderSaveCallback;
import com.iss.lec.modules.order.callback.TransportInfoCallback;
import com.iss.lec.modules.order.callback.ValidateCallback;
import com.iss.lec.modules.order.presenter.OrderDetailPresenter;
import com.iss.lec.modules.order.presenter.TransportPresenter;
import com.iss.lec.modules.order.presenter.ValidatePresenter;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.ua.common.component.selectdatetimeview.DateSelectListener;
import com.iss.ua.common.component.selectdatetimeview.DateTimePicker;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 新增物流信息界面
 */
public class OrderAddTransInfoActivity extends LecAppBaseActivity<OrderTransportInfoEntity> implements
        ValidateCallback, TransportInfoCallback, OrderSaveCallback {


    /**
     * The click attribute names a public method of this activity taking a View, so renaming
     * commitData, cancelCommit, selectDate or the show* methods breaks the binding.
     */
    @ViewInject(click = "commitData", id = R.id.tv_confirm)
    private TextView confirmView;

    @ViewInject(click = "cancelCommit", id = R.id.tv_cancel)
    private TextView cancelView;

    @ViewInject(click = "selectDate", id = R.id.tv_change_date)
    private TextView changeDateView;

    @ViewInject(id = R.id.et_order_transinfo_desc)
    private EditText transDescEdit;

    /**
     * Made visible only when opened from signing, where checkNumbers requires a waybill number.
     */
    @ViewInject(id = R.id.tv_goods_number_flag)
    private TextView goodsNumberFlag;

    @ViewInject(id = R.id.et_order_trans_bill_goods_no)
    protected EditText goodsNoEdit;

    @ViewInject(id = R.id.tv_goods_no_label)
    protected TextView goodsNoLabel;

    @ViewInject(id = R.id.et_order_trans_bill_car_no)
    protected EditText carNoEdit;

    @ViewInject(id = R.id.et_order_trans_bill_box_no)
    protected EditText boxNoEdit;

    @ViewInject(id = R.id.ll_box_no)
    protected LinearLayout boxNoLayout;

    @ViewInject(id = R.id.ll_rail_way_title)
    protected LinearLayout railwayTitleLayout;

    @ViewInject(click = "showGoodsNos", id = R.id.btn_create_bill_goods_no_show)
    private Button showGoodsNosButton;

    @ViewInject(click = "showCarNos", id = R.id.btn_create_bill_car_no_show)
    private Button showCarNosButton;

    @ViewInject(click = "showBoxNos", id = R.id.btn_create_bill_box_no_show)
    private Button showBoxNosButton;

    /**
     * 是否来自签收界面.
     */
    boolean fromSign;

    /**
     * Set from the "order" extra; after onCreate passes its check it is non-null with a non-empty
     * orderNo.
     */
    private Order order;

    private TransportPresenter commitTask;

    private DateTimePicker dateDialog;

    private DateChangeListener dateSelectListener;

    private ValidatePresenter validateBeanLoader;

    private OrderDetailPresenter orderDetailLoader;

    /**
     * Null until the validateBean callback runs, and it stays null for orders without a scheme
     * type.
     */
    private ValidateBeanVO validateBean;


    /**
     * One timestamp is shared by the commit and date buttons, so a commit within 300 ms of an
     * accepted date click is rejected too.
     */
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_add_trans_info);

        Intent intent = getIntent();
        Serializable serializableExtra = intent.getSerializableExtra("order");
        fromSign = getIntent().getBooleanExtra("orderFromSign", false);
        // 是否来自签收处发起
        if (serializableExtra != null && serializableExtra instanceof Order) {
            order = (Order) serializableExtra;
        }

        // Finishing alone is not enough; the return stops initForm from dereferencing a null
        // order.
        if (order == null || TextUtils.isEmpty(order.orderNo)) {
            Logger.e("参数order/order.orderNo is null or empty");
            finish();
            return;
        }

        // initForm must run first because fillOrderInfo, reached from the order-detail result,
        // writes into the dataEntity created there.
        initForm();
        loadOrder(order.orderNo);
    }


    /**
     * Hides the keyboard and rejects clicks that come within 300 ms of the last accepted one:
     * false for a rejected click.
     */
    private boolean checkFastClick(View v) {
        //禁用输入法
        hideKeyboard(v);

        //防止重复点击
        long currentClickTime = System.currentTimeMillis();
        // A zero timestamp lets the first click through. A rejected click does not update
        // lastClickTime, so taps are measured against the last accepted one: accepted at 1000 ms,
        // a tap at 1250 is refused (250 ≤ 300), and a tap at 1301 is accepted.
        if (lastClickTime > 0 && currentClickTime - lastClickTime <= 300L) {
            showToast(R.string.operation_too_much_times);
            return false;
        } else {
            lastClickTime = currentClickTime;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenters are created only on demand, so any of them may be null here.
        if (commitTask != null) {
            commitTask.detachView();
        }
        if (validateBeanLoader != null) {
            validateBeanLoader.detachView();
        }
        if (orderDetailLoader != null) {
            orderDetailLoader.detachView();
        }
    }

    /**
     * 订单有承运方式时，输入框转大写并获取校验规则
     *
     * @param schemeType 承运方式
     */
    protected void resetInputs(String schemeType) {
        // With no scheme type the fields are not upper-cased and no rules are loaded.
        if (schemeType != null) {
            {
                OrderInputValidator.bindUpperCase(goodsNoEdit);
                OrderInputValidator.bindUpperCase(carNoEdit);
                OrderInputValidator.bindUpperCase(boxNoEdit);
                loadValidateBean();
            }
        }
    }

    /**
     * 初始化界面内容和提交用的实体
     */
    private void initForm() {
        setTitleRes(R.string.order_add_trans_info);
        goodsNoLabel.setText(R.string.order_create_bill_goods_no);
        if (fromSign) { // 是否来自签收界面
            goodsNumberFlag.setVisibility(View.VISIBLE);
        }
        // The first updateDate uses minute precision, while a date picked later is stored with
        // seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = dateFormat.format(new Date()).toString();
        changeDateView.setText(dateString);

        String schemeType = null;

        // A missing quotation leaves schemeType null in the entity and skips resetInputs.
        if (order.quotation != null) {
            schemeType = order.quotation.schemeType;
            resetInputs(schemeType);
        }

        dataEntity = new OrderTransportInfoEntity();
        dataEntity.orderNo = order.orderNo;
        dataEntity.updateDate = dateString;
        dataEntity.schemeType = schemeType;
        dataEntity.orderStatus = order.orderStatus;
        // The listener must exist before showDatePicker hands it to the dialog.
        dateSelectListener = new DateChangeListener();
    }

    /**
     * 调用接口，从服务端获取铁路票据校验规则
     */
    private void loadValidateBean() {
        validateBeanLoader = new ValidatePresenter(this, this);
        validateBeanLoader.validate();
    }

    /**
     * 数据验证
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(changeDateView.getText().toString())) {
            showToast(R.string.order_change_date_error);
            return false;
        }
        if (TextUtils.isEmpty(transDescEdit.getText().toString().trim())) {
            showToast(R.string.order_trans_info_hit);
            return false;
        }
        // On success checkNumbers has already written the three numbers into dataEntity.
        if (!checkNumbers()) {
            return false;
        }

        dataEntity.remark = transDescEdit.getText().toString().trim();
        dataEntity.orderNo = order.orderNo;
        dataEntity.orderCategory = order.orderCategory;
        dataEntity.parentOrderNo = order.parentOrderNo;
        return true;
    }

    private boolean checkNumbers() {
        String goodsNums = goodsNoEdit.getText().toString().trim();
        // Only the waybill number is mandatory, and only when coming from signing; car and box
        // numbers may stay empty.
        if (fromSign && TextUtils.isEmpty(goodsNums)) {
            showToast(R.string.order_confirm_bill_goods_no_empty);
            return false;
        }
        String carNums = carNoEdit.getText().toString().trim();
        String boxNums = boxNoEdit.getText().toString().trim();


        if (!TextUtils.isEmpty(goodsNums)) {
            // China-train orders accept any value; other orders use the waybill rule from
            // validateBean.
            String reg = OrderInputValidator.getMatchAllRegex();
            if (order != null && !order.checkIsChinaTrain()) {
                reg = OrderInputValidator.getWayBillRegex(validateBean);
            }
            // An empty rule fails the whole submit with only a log entry and no toast.
            if (TextUtils.isEmpty(reg)) {
                Logger.e("showGoodsNos error reg is null or empty ");
                return false;
            }
            // The edit text is passed in along with its trimmed content, and the values submitted
            // below are read back from the fields.
            boolean generateStatus = OrderInputValidator.generateNumbers(goodsNums, goodsNoEdit, reg);
            if (!generateStatus) {
                showToast(R.string.order_goods_no_error);
                return false;
            }
        }

        if (!TextUtils.isEmpty(carNums)) {
            String reg = OrderInputValidator.getCarRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.e("showCarNos error reg is null or empty ");
                return false;
            }
            boolean generateStatus = OrderInputValidator.generateNumbers(carNums, carNoEdit, reg);
            if (!generateStatus) {
                showToast(R.string.order_car_no_error);
                return false;
            }
        }

        if (!TextUtils.isEmpty(boxNums)) {
            String reg = OrderInputValidator.getBoxRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.e("showBoxNos error reg is null or empty ");
                return false;
            }
            boolean generateStatus = OrderInputValidator.generateNumbers(boxNums, boxNoEdit, reg);
            if (!generateStatus) {
                showToast(R.string.order_box_no_error);
                return false;
            }
        }

        // These are read from the fields again, not from the trimmed locals, so whatever
        // generateNumbers left in each field is what gets submitted.
        dataEntity.waybillNo = goodsNoEdit.getText().toString().trim();
        dataEntity.requirementNo = carNoEdit.getText().toString().trim();
        dataEntity.containerNo = boxNoEdit.getText().toString().trim();
        return true;
    }

    /**
     * The query order carries only orderNo. The result comes back through saveOrder on success or
     * saveOrderResult otherwise.
     */
    private void loadOrder(String orderNo) {
        Order order = new Order();
        order.orderNo = orderNo;
        orderDetailLoader = new OrderDetailPresenter(this, this);
        orderDetailLoader.queryOrderDetail(order);
    }

    /**
     * Replaces both the entity values and any text the user has already typed into the three
     * fields.
     */
    private void fillOrderInfo(Order order) {
        dataEntity.waybillNo = order.waybillNo;
        dataEntity.requirementNo = order.requirementNo;
        dataEntity.containerNo = order.containerNo;

        goodsNoEdit.setText(order.waybillNo);
        carNoEdit.setText(order.requirementNo);
        boxNoEdit.setText(order.containerNo);
    }

    /**
     * 显示日期对话框
     */
    private void showDatePicker() {
        // The dialog is built once and reused on later clicks.
        if (dateDialog == null) {
            dateDialog = new DateTimePicker(this, "", dateSelectListener);
            dateDialog = DateTimePicker.create(this, 4, dateSelectListener,
                    false);
            Calendar c = Calendar.getInstance();
            // Limits the earliest selectable date to the previous calendar year.
            dateDialog.setStartDate(c.get(Calendar.YEAR) - 1, 1, 1);
        }
        // The dialog is anchored to the date text view.
        dateDialog.show(changeDateView);
    }


    /**
     * 选择日期后刷新显示，并写入提交实体的更新时间
     */
    private class DateChangeListener implements DateSelectListener {
        @Override
        public void onDateSelected(Date date) {
            // A null date leaves both the shown text and updateDate unchanged.
            if (date == null) {
                Logger.e(new String[]{"TimingRestartActivity", "date object is null"});
            } else {
                // The display omits seconds, but the submitted updateDate keeps them.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                changeDateView.setText(df.format(date));
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dataEntity.updateDate = df2.format(date);
            }
        }

        @Override
        public void onDateChanged(Date date) {

        }

        @Override
        public void onDateCancelled(Date date) {

        }
    }

    @Override
    public void onTransportSaved() {
        // RESULT_OK lets the calling list refresh the order's status.
        showToast(R.string.order_add_transinfo_success);
        // 通知列表界面变更状态.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSaveDone() {
    }

    @Override
    public void validateResult(ResultEntityV2<ValidateBeanVO> entity) {
        // Whatever the entity holds, this reports that the railway rules failed to load, and
        // validateBean keeps its current value.
        showToast(R.string.str_get_railway_validte_error);
    }

    @Override
    public void saveOrderResult(ResultEntityV2<Order> entity) {
        Logger.d(new String[]{"获取订单详情数据失败-server", entity.resultMsg});
        // An rcode of 0 with no data means the order does not exist, so the screen closes. Any
        // other failure gets a fixed error message and goes to handleResult.
        if (entity.rcode != null && entity.rcode == 0 && entity.data == null) {
            showToast(R.string.str_order_no_notExist);
            finish();
        } else {
            entity.resultMsg = getString(R.string.order_get_detail_error);
            handleResult(entity);
        }
    }

    @Override
    public void validateBean(ValidateBeanVO bean) {
        // From now on the field checks use the server rules, and the rules' hints are shown in the
        // three inputs.
        validateBean = bean;
        OrderInputValidator.setHints(validateBean, goodsNoEdit, carNoEdit, boxNoEdit);
    }

    @Override
    public void saveOrder(Order order) {
        fillOrderInfo(order);
    }

    /**
     * Unlike the other buttons, cancel has no 300 ms guard.
     */
    public void cancelCommit(View view) {
        //禁用输入法
        hideKeyboard(view);
        finish();
    }

    /**
     * Submits only when the click passes the 300 ms guard and validateInput has filled dataEntity.
     */
    public void commitData(View view) {
        //禁用输入法
        if (checkFastClick(view) && validateInput()) {
            this.commitTask = new TransportPresenter(this, this); // 创建任务
            commitTask.submitTransport(dataEntity);
        }
    }

    @Override
    public void transportResult(ResultEntityV2<OrderTransportInfoEntity> entity) {
        // The server's message is replaced with a fixed failure text. A null entity is passed on
        // unchanged.
        if (entity != null) {
            entity.resultMsg = getString(R.string.order_add_transinfo_fail);
        }
        handleResult(entity);
    }

    public void selectDate(View view) {
        if (checkFastClick(view)) {
            showDatePicker();
        }
    }

    /**
     * 校验箱号输入
     */
    public void showBoxNos(View view) {
        // Runs the same box-number check as checkNumbers but only reports errors; it does not
        // write to dataEntity.
        hideKeyboard(view);
        if (!TextUtils.isEmpty(boxNoEdit.getText().toString().trim())) {
            String reg = OrderInputValidator.getBoxRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.e("showBoxNos error reg is null or empty ");
                return;
            }
            boolean ret = OrderInputValidator.generateNumbers(boxNoEdit.getText().toString().trim(), boxNoEdit, reg);
            if (!ret) {
                showToast(R.string.order_box_no_error);
            }
        }
    }

    /**
     * 校验车号输入
     */
    public void showCarNos(View view) {
        // Runs the car-number check from checkNumbers for this field alone, reporting only by
        // toast.
        hideKeyboard(view);
        if (!TextUtils.isEmpty(carNoEdit.getText().toString().trim())) {
            String reg = OrderInputValidator.getCarRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.e("showCarNos error reg is null or empty ");
                return;
            }
            boolean ret = OrderInputValidator.generateNumbers(carNoEdit.getText().toString().trim(), carNoEdit, reg);
            if (!ret) {
                showToast(R.string.order_car_no_error);
            }
        }
    }

    /**
     * 校验运单号输入
     */
    public void showGoodsNos(View view) {
        // Uses the same regex choice as checkNumbers, so China-train orders accept any waybill
        // text.
        hideKeyboard(view);
        String goodsNums = goodsNoEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(goodsNums)) {
            String reg = OrderInputValidator.getMatchAllRegex();
            if (order != null && !order.checkIsChinaTrain()) {
                reg = OrderInputValidator.getWayBillRegex(validateBean);
            }
            if (TextUtils.isEmpty(reg)) {
                Logger.e("showGoodsNos error reg is null or empty ");
                return;
            }
            boolean ret = OrderInputValidator.generateNumbers(goodsNums, goodsNoEdit, reg);
            if (!ret) {
                showToast(R.string.order_goods_no_error);
            }
        }
    }
}
