/*
 * An abstract Android screen that turns an order into a waybill over two steps, which subclasses
 * complete through bindOrder, initContent and submitOrder. readOrderFromIntent takes the Order
 * from the intent, creates the OrderTransBill and carrier, and shows the quotation. Showing the
 * quotation also starts a ValidatePresenter whose ValidateBeanVO supplies the regex rules used to
 * check goods, car and box numbers. Loaded order details come back through saveOrder, which hands
 * them to the subclass's bindOrder, and the failure callbacks only show toasts or close the
 * screen. The back button, the system back key and cancel all go through handleBack, and onDestroy
 * detaches each presenter that was created.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.widget.FixGridLayout;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.order.callback.CarrierListCallback;
import com.iss.lec.modules.order.callback.OrderSaveCallback;
import com.iss.lec.modules.order.callback.ValidateCallback;
import com.iss.lec.modules.order.presenter.CarrierInfoPresenter;
import com.iss.lec.modules.order.presenter.OrderDetailPresenter;
import com.iss.lec.modules.order.presenter.ValidatePresenter;
import com.iss.lec.modules.order.ui.OrderInputValidator;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.Carrier;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.entity.subentity.TimeRequrid;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成运单基础类 <br>
 */
public abstract class OrderCreateTransBaseActivity extends
        LecAppBaseActivity<OrderTransBill> implements ValidateCallback, OrderSaveCallback, CarrierListCallback {
    private static final String TAG = OrderCreateTransBaseActivity.class.getSimpleName();
    /**
     * orderState takes one of these three values; only STATE_CREATE makes goods or box numbers
     * mandatory, and both CREATE and EDIT pick the stronger back-dialog title.
     */
    protected static final int STATE_NONE = 0;// 默认状态
    protected static final int STATE_CREATE = 1;// 生成运单状态
    protected static final int STATE_EDIT = 2;// 编辑运单状态
    protected static final int REQUEST_CODE_ALT = 1010;
    /**
     * Passed to the address editor by selectReceiveAddr; onActivityResult in this class reacts
     * only to REQUEST_CODE_TIME.
     */
    protected static final int REQUEST_SELECT_ADDR = 1001;// 收货地址请求码
    /**
     * The time-requirement editor returns its TimeRequrid under the "orderTimeRequired" extra, and
     * onActivityResult reads it under that key.
     */
    protected static final int REQUEST_CODE_TIME = 1004;
    private static final int STEP_FIRST = 1;// 第一步
    private static final int STEP_SECOND = 2;// 第二步
    /**
     * Changed only by changeStep; it decides whether the step button moves forward (with
     * validation) or back.
     */
    private int currentStep = STEP_FIRST;// 当前步骤
    /**
     * Read by showQuotation for the required-field markers, by validateNumbers for the mandatory
     * checks, and by showBackConfirmDialog for the title.
     */
    protected int orderState = STATE_NONE;// 订单状态
    @ViewInject(id = R.id.ll_transway_railway)
    protected LinearLayout railwayLayout;// 铁路快运时间
    @ViewInject(click = "editGoodsInfo", id = R.id.ll_goods_all)
    protected LinearLayout goodsAllLayout;// 编辑货源
    @ViewInject(click = "editGoodsInfo", id = R.id.ll_order_goods_parent)
    protected LinearLayout orderGoodsParentLayout;//货物可编辑区域的父布局
    @ViewInject(click = "selectReceiveAddr", id = R.id.ll_receive_addr)
    protected LinearLayout receiveAddrLayout;// 收货地址选择
    @ViewInject(click = "showTimeRequire", id = R.id.ll_time_require)
    protected LinearLayout timeRequireLayout; // 计划要求
    @ViewInject(id = R.id.ll_srcgoods_create_pick_up_time)
    protected LinearLayout pickUpTimeLayout;
    @ViewInject(click = "showTimeRequire", id = R.id.ll_top_time_require)
    protected LinearLayout topTimeRequireLayout;// 提取运力中计划要求
    @ViewInject(id = R.id.ck_order_goods_deliveryType)
    protected CheckBox deliveryTypeCheckBox;// 送货提货标示
    @ViewInject(click = "commitOrder", id = R.id.btn_commit)
    protected Button commitButton;
    @ViewInject(click = "cancelOrder", id = R.id.btn_cancel)
    protected Button cancelButton;
    @ViewInject(id = R.id.tv_order_trans_bill_no)
    protected TextView transBillNoText;// 运单号
    @ViewInject(id = R.id.et_order_confirm_price)
    protected EditText confirmPriceEdit;
    @ViewInject(id = R.id.tv_total_fee)
    protected TextView totalFeeText;// 总计：￥
    @ViewInject(id = R.id.et_order_trans_bill_no)
    protected EditText transBillNoEdit;
    @ViewInject(click = "createTransNo", id = R.id.btn_create_trans_no)
    protected Button createTransNoButton;

    // 运单生成第一步，订单信息
    @ViewInject(id = R.id.tv_order_receipt_carrier)
    protected TextView receiptCarrierText; // 回单承运商
    @ViewInject(id = R.id.et_order_trans_bill_goods_no)
    protected EditText goodsNoEdit;
    @ViewInject(id = R.id.tv_goods_number_flag)
    protected TextView goodsNumberFlag;
    @ViewInject(id = R.id.tv_box_number_flag)
    protected TextView boxNumberFlag;
    @ViewInject(id = R.id.tv_car_number_flag)
    protected TextView carNumberFlag;
    @ViewInject(id = R.id.et_order_trans_bill_car_no)
    protected EditText carNoEdit;
    @ViewInject(id = R.id.et_order_trans_bill_box_no)
    protected EditText boxNoEdit;
    @ViewInject(id = R.id.ll_box_no)
    protected LinearLayout boxNoLayout;
    @ViewInject(click = "changeStep", id = R.id.btn_change_step)
    protected Button changeStepButton;

    @ViewInject(id = R.id.lv_order_pre_carrier_list)
    protected ListView preCarrierListView;// 上级承运商列表
    @ViewInject(id = R.id.ll_create_bill_first)
    protected LinearLayout createBillFirstLayout;// 第一步

    @ViewInject(id = R.id.tv_order_detail_last_recive_time)
    protected TextView lastReceiveTimeText; // 计划收到时间
    @ViewInject(id = R.id.tv_order_time_length)
    protected TextView timeLengthText; // 时效
    @ViewInject(id = R.id.tv_srcgoods_create_pick_up_time)
    protected TextView pickUpTimeText; // 上门取货时间
    @ViewInject(id = R.id.tv_ondoor_time_flag)
    protected TextView onDoorTimeFlag; // 上门取货

    /**
     * Stays null until the validate presenter calls validateBean; until then the regex getters
     * receive null.
     */
    private ValidateBeanVO validateBean;
    @ViewInject(id = R.id.ll_create_bill_second)
    protected LinearLayout createBillSecondLayout;// 第二步
    @ViewInject(id = R.id.lv_order_goods_list)
    public ListView goodsListView;
    @ViewInject(id = R.id.tv_transport_type)
    protected TextView transportTypeText;// 运输方式
    @ViewInject(id = R.id.et_order_mark)
    protected EditText orderMarkEdit;
    /**
     * Set from the intent by readOrderFromIntent and replaced by saveOrder once the detail query
     * succeeds; loadCarrierInfo and reloadOrder read it without a null check.
     */
    protected Order order;
    protected OrderTransGoods orderTransGoods;
    protected String goodsNo; // 零担货号
    protected ArrayList<OrderTransGoods> goodsList; // 多货物
    /**
     * Created empty with only orderNo in readOrderFromIntent; fillBillFromOrder, selectReceiveAddr
     * and the delivery-type listener assume it is non-null.
     */
    protected OrderTransBill transBill;// 运单数据
    /**
     * Created lazily by fillTimeRequire and replaced as a whole by the result of the time editor;
     * it may still be null when showTimeRequire runs.
     */
    protected TimeRequrid timeRequire;
    protected Carrier carrier;
    protected double freightAmount;
    /**
     * Copied from the quotation; "10" requires both a goods number and a box number in the create
     * state, "08" only a goods number, and other codes add no requirement.
     */
    public String schemeType; // 运输类型

    @ViewInject(id = R.id.fl_order_goods_matters)
    protected FixGridLayout goodsMattersLayout;

    protected List<EnumObject> enumObjects;
    protected boolean goodsNoValid;
    protected boolean carNoValid;
    protected boolean boxNoValid;

    @ViewInject(id = R.id.tv_plan_send_goods_time)
    protected TextView planDeliveryText;


    @ViewInject(click = "showGoodsNos", id = R.id.btn_create_bill_goods_no_show)
    private Button showGoodsNosButton;
    @ViewInject(click = "showCarNos", id = R.id.btn_create_bill_car_no_show)
    private Button showCarNosButton;
    @ViewInject(click = "showBoxNos", id = R.id.btn_create_bill_box_no_show)
    private Button showBoxNosButton;
    /**
     * True only when the quotation's source goods has pickupType "01"; displayTimeRequire reads
     * this field, not timeRequire.needPickUpTime, to decide whether to show the pick-up row.
     */
    private boolean needPickUpTime;

    private CarrierInfoPresenter carrierPresenter;
    private OrderDetailPresenter orderPresenter;
    @ViewInject(id = R.id.tv_order_recive_contact)
    private TextView receiveContactText;// 姓名
    @ViewInject(id = R.id.tv_order_recive_tel)
    private TextView receiveTelText;// 联系电话
    @ViewInject(id = R.id.tv_order_recive_addr)
    private TextView receiveAddrText;// 地址
    private ValidatePresenter transNoPresenter;
    @ViewInject(id = R.id.tv_order_no)
    protected TextView orderNoText; // 订单编号
    @ViewInject(id = R.id.tv_order_goods_no)
    protected TextView orderGoodsNoText; // 订单货物编号

    @ViewInject(id = R.id.gsw_shipper_info)
    protected GoodsShipperWidget goodsShipperWidget; // 货物、发货人信息


    /**
     * Asks before leaving only when hasEnteredData reports entered data; otherwise it closes
     * directly.
     */
    private void handleBack() {
        if (hasEnteredData()) {
            showBackConfirmDialog();
        } else {
            finish();
        }
    }

    private void initTransNoPresenter() {
        // The rules arrive through validateBean on success or validateResult on failure; each call
        // to showQuotation with a scheme type creates a new presenter in this field.
        transNoPresenter = new ValidatePresenter(this, this);
        transNoPresenter.validate();

    }


    /**
     * 填充时间要求 <br/>
     */
    private void fillTimeRequire(Order od) {
        // An existing timeRequire is reused, so its transDays and pickUpTime keep their old values
        // when the order has no receive time or pick-up time.
        if (timeRequire == null) {
            timeRequire = new TimeRequrid();
        }

        timeRequire.planeDeliveryTime = od.planSendTime; // 计划发货时间
        timeRequire.lastArrivalTime = od.planRecieveTime; // 计划收货时间

        // 要求上门取货时间
        if (!TextUtils.isEmpty(od.pickUpTime)) {
            // The pick-up time has any fractional part stripped, is parsed to epoch milliseconds,
            // and is reformatted to minute precision as "yyyy-MM-dd HH:mm".
            String strPickupTime = DateFormatUtils.format(
                    DateUtils.parseTimeLong(
                            DateUtils.stripFraction(od.pickUpTime))
                            .longValue(), "yyyy-MM-dd HH:mm");
            timeRequire.pickUpTime = strPickupTime;
        }

        if (!TextUtils.isEmpty(od.planRecieveTime)) {
            // The transit length is the day gap between the planned send and receive times, both
            // parsed with the same "yyyy-MM-dd HH:mm" pattern.
            timeRequire.transDays = String.valueOf(DateUtils
                    .getDayGapWithFormat(od.planSendTime, od.planRecieveTime,
                            "yyyy-MM-dd HH:mm"));
        }
        timeRequire.pickUpTimeType = od.pickUpTimeType;
        // Copied into the object so the time editor opened by showTimeRequire receives the same
        // pick-up flag.
        timeRequire.needPickUpTime = needPickUpTime;
        displayTimeRequire(timeRequire);
    }

    /**
     * 查询上级承运商 <br/>
     */
    private void loadCarrierInfo() {
        Logger.info("获取上级承运商信息");
        // The query parameters come from the current order, so order must already be set; the
        // carrier list arrives through CarrierListCallback, and failure arrives at carrierResult.
        CarrierInfo carrierParam = new CarrierInfo();
        carrierParam.orderNo = order.orderNo;
        carrierParam.category = order.orderCategory;
        carrierParam.userfh = order.userfh;
        carrierParam.orderStatus = order.orderStatus;


        carrierPresenter = new CarrierInfoPresenter(this, this);
        carrierPresenter.queryCarrier(carrierParam, true);

    }


    private void showOrderInfo() {
        // Sets schemeType, the markers and the validation request before the order number is
        // shown.
        showQuotation(order);

        //填充订单编号
        orderNoText.setText(order.orderNo);

    }

    private boolean hasCheckedMatter() {
        // Only the string "1" counts as ticked, which matches the value written by the checkbox
        // listener in showGoodsMatters; a null list gives false.
        boolean result = false;
        if (enumObjects != null) {
            for (EnumObject o : enumObjects) {
                if (o.isChecked != null && "1".equals(o.isChecked)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 显示返回确认提示框
     */
    private void showBackConfirmDialog() {
        // The left button only dismisses and keeps the user on the screen; the right button
        // dismisses and then closes the activity, discarding the input.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.show();
        dialog.showDoubleButtons(R.string.str_order_create_back_hit, R.string.str_order_create_delete);
        if (STATE_CREATE == orderState || STATE_EDIT == orderState) {
            dialog.setTitleText(R.string.str_order_bac_confirm_alert_msg);
        } else {
            dialog.setTitleText(R.string.str_order_back_alert_msg);
        }
        dialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

    }

    /**
     * 展示计划要求 <br/>
     */
    protected void displayTimeRequire(TimeRequrid timeRequire) {
        // A null argument leaves the views untouched; the pick-up row follows the needPickUpTime
        // field rather than the flag stored in the argument.
        if (timeRequire != null) {
            timeRequireLayout.setVisibility(View.VISIBLE);
            planDeliveryText.setText(timeRequire.planeDeliveryTime);
            lastReceiveTimeText.setText(timeRequire.lastArrivalTime);
            timeLengthText.setText(timeRequire.transDays);
            //上门取货
            if (needPickUpTime) {
                pickUpTimeLayout.setVisibility(View.VISIBLE);
                pickUpTimeText.setText(timeRequire.pickUpTime);
                onDoorTimeFlag.setText(Order.showPickUpType(this, timeRequire.pickUpTimeType));
            } else {
                pickUpTimeLayout.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void validateBean(ValidateBeanVO data) {
        // Stores the rules for the later regex lookups and uses them to set the hints on the three
        // number fields.
        validateBean = data;
        OrderInputValidator.setHints(validateBean, goodsNoEdit, carNoEdit, boxNoEdit);
    }

    /**
     * 显示货物标识 <br/>
     *
     * @param needShow       是否可编辑
     */
    protected void showGoodsMatters(ArrayList<EnumObject> matterCodeList, boolean needShow) {
        // A null list returns early and keeps any views already shown; otherwise the grid is
        // cleared and rebuilt, and enumObjects points at the new list.
        if (matterCodeList == null) {
            return;
        }
        goodsMattersLayout.removeAllViews();
        this.enumObjects = matterCodeList;
        LayoutInflater inflater = this.getLayoutInflater();
        EnumObject em;
        View view;
        CheckBox checkBox;
        for (int i = 0; i < matterCodeList.size(); i++) {
            em = matterCodeList.get(i);
            view = inflater.inflate(R.layout.order_goods_matter, null, false);
            checkBox =
                    (CheckBox) view.findViewById(R.id.ck_goods_matter);
            checkBox.setText(em.value);
            checkBox.setTextColor(getResources().getColor(R.color.c_666666));
            // The tag carries the EnumObject so the shared listener can update the right entry
            // without an index lookup.
            checkBox.setTag(em);
            //运输条件
            checkBox.setEnabled(needShow);
            checkBox.setChecked(em.isChecked != null && "1".equals(em.isChecked));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    EnumObject enumObj = (EnumObject) buttonView.getTag();
                    if (isChecked) {
                        // Writes into the same EnumObject held in enumObjects, so hasCheckedMatter
                        // and later submission see the current ticks. "2" means unticked.
                        enumObj.isChecked = "1";
                    } else {
                        enumObj.isChecked = "2";
                    }
                }
            });
            goodsMattersLayout.addView(view);
        }
    }

    /**
     * 重新创建运单时验证 <br/>
     */
    protected boolean validateNumbers(View btn) {
        // Each non-empty field is checked against its regex; an empty regex or a mismatch returns
        // false at once, so later fields are not checked. The local goodsNo hides the goodsNo
        // field.
        String goodsNo = goodsNoEdit.getText().toString().trim();
        String carNo = carNoEdit.getText().toString().trim();
        String boxNo = boxNoEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(goodsNo)) {
            String reg = OrderInputValidator.getMatchAllRegex();
            // China train orders, and a null order, use the match-all regex; other orders use the
            // waybill regex from the validation rules.
            if (order != null && !order.checkIsChinaTrain()) {
                reg = OrderInputValidator.getWayBillRegex(validateBean);
            }
            if (TextUtils.isEmpty(reg)) {
                Logger.error("showBoxNos error reg is null or empty ");
                return false;
            } else {
                if (!OrderInputValidator.generateNumbers(goodsNoEdit.getText().toString().trim(), goodsNoEdit, reg)) {
                    showToast(R.string.order_goods_no_error);
                    return false;
                }
            }
        }

        if (!TextUtils.isEmpty(carNo)) {
            String reg = OrderInputValidator.getCarRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.error("showCarNos error reg is null or empty ");
                return false;
            } else {
                if (!OrderInputValidator.generateNumbers(carNo, carNoEdit, reg)) {
                    showToast(R.string.order_car_no_error);
                    return false;
                }
            }
        }

        if (!TextUtils.isEmpty(boxNo)) {
            String reg = OrderInputValidator.getBoxRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.error("showBoxNos error reg is null or empty ");
                return false;
            } else {
                if (!OrderInputValidator.generateNumbers(boxNo, boxNoEdit, reg)) {
                    showToast(R.string.order_box_no_error);
                    return false;
                }
            }
        }

        // Mandatory fields apply only when creating. For example, with schemeType "10", a goods
        // number "A1" and an empty box number, the goods check passes, the box check is skipped as
        // empty, and this switch shows the box-empty toast and returns false.
        if (schemeType != null && STATE_CREATE == orderState) {
            switch (schemeType) {
                case "10":
                case "08":
                    if (TextUtils.isEmpty(goodsNo)) {
                        showToast(R.string.order_confirm_bill_goods_no_empty);
                        return false;
                    } else if ("10".equals(schemeType) && TextUtils.isEmpty(boxNo)) {
                        showToast(R.string.order_confirm_bill_box_no_empty);
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void saveOrder(Order data) {
        // The loaded detail replaces the order read from the intent before the subclass binds it.
        order = data;
        bindOrder(order);
    }


    /**
     * 绑定订单数据 <br/>
     */
    protected abstract void bindOrder(Order od);

    /**
     * transBill must already exist. needPickUpTime is set before fillTimeRequire so that the time
     * requirement and its display carry the flag; with no quotation or source goods, the flag
     * keeps its earlier value.
     */
    public void fillBillFromOrder(Order od) {

        // 运单数据默认值,第一步
        transBill.sourceSysCode = od.sourceSysCode;// 订单来源码
        // 业务码
        transBill.goodsBusinessCode = od.goodsBusinessCode;

        if (od.quotation != null) {
            if (od.quotation.sourceGoods != null) {
                needPickUpTime = "01".equals(od.quotation.sourceGoods.pickupType);
            }
        }
        // 备注
        orderMarkEdit.setText(od.remark);
        fillTimeRequire(od);
    }

    /**
     * 取消订单生成
     */
    public void cancelOrder(View v) {
        // Cancel takes the same confirmation path as the back button.
        hideKeyboard(v);
        handleBack();
    }

    /**
     * 改变步骤 <br/>
     */
    public void changeStep(View v) {
        hideKeyboard(v);
        // Moving forward needs a passing validateNumbers, while moving back is always allowed. The
        // commit button is visible only on step two.
        if (STEP_FIRST == currentStep) {
            if (validateNumbers(v)) {
                createBillFirstLayout.setVisibility(View.GONE);
                createBillSecondLayout.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
                changeStepButton.setText(R.string.str_order_btn_pre_step);
                currentStep = STEP_SECOND;
            }
        } else {
            createBillSecondLayout.setVisibility(View.GONE);
            createBillFirstLayout.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.GONE);
            changeStepButton.setText(R.string.str_order_btn_next_step);
            currentStep = STEP_FIRST;
        }
    }

    /**
     * 提交运单，不同的业务，提交内容不同 <br/>
     */
    public void commitOrder(View v) {
        // canCommit is the subclass's hook for blocking submission; the base version always allows
        // it.
        if (canCommit()) {
            submitOrder();
        }
    }

    /**
     * 绑定运单数据生成界面 <br/>
     */
    protected void showQuotation(Order od) {
        // Without a quotation, schemeType keeps its previous value, and the markers and validator
        // setup below still run for it.
        if (od.quotation != null) {
            schemeType = od.quotation.schemeType;// 运输类型
            transportTypeText.setText(Quotation.showSchemeType(this,
                    schemeType));
        }

        if (schemeType != null) {
            //初始化绑定大写
            OrderInputValidator.bindUpperCase(goodsNoEdit);
            OrderInputValidator.bindUpperCase(carNoEdit);
            OrderInputValidator.bindUpperCase(boxNoEdit);

            initTransNoPresenter();
            // Only "10" and "08" show required-field markers; other scheme types fall through with
            // none.
            switch (schemeType) {
                case "10":
                    // Required-field markers show only in the create state, matching the check in
                    // validateNumbers.
                    if (STATE_CREATE == orderState) {
                        goodsNumberFlag.setVisibility(View.VISIBLE);
                        boxNumberFlag.setVisibility(View.VISIBLE);
                    }
                    break;
                case "08":
                    if (STATE_CREATE == orderState) {
                        goodsNumberFlag.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    }

    /**
     * 加载订单详情 <br/>
     */
    protected void loadOrderByNo(String orderNo) {
        // Only orderNo is sent; the detail returns through saveOrder on success or saveOrderResult
        // on failure.
        Order orderParam = new Order();
        orderParam.orderNo = orderNo;


        orderPresenter = new OrderDetailPresenter(this, this);
        orderPresenter.queryOrderDetail(orderParam);
    }

    @Override
    public void validateResult(ResultEntityV2<ValidateBeanVO> result) {
        // On failure validateBean keeps its earlier value, which is null if no rules have arrived
        // yet.
        showToast(R.string.str_get_railway_validte_error);
    }

    @Override
    public void saveOrderResult(ResultEntityV2<Order> result) {
        Logger.warn("获取订单详情数据失败-server", result.resultMsg);

        // An rcode of 0 with no data is treated as an order that does not exist, so the screen
        // closes; any other failure gets a generic message and goes to handleResult.
        if (result.rcode != null && result.rcode == 0 && result.data == null) {
            showToast(R.string.str_order_no_notExist);
            finish();
        } else {
            result.resultMsg = getString(R.string.order_get_detail_error);
            handleResult(result);
        }
    }


    @Override
    public void carrierResult(ResultEntityV2<CarrierInfo> result) {
        // A failed carrier query only shows a toast; the screen stays open.
        showToast(R.string.order_get_pre_carrier_fail);
    }

    protected void initViews() {
        setBackButtonDrawables(R.drawable.ic_common_title_back, 0, 0, 0);
        // The listener installed by the base class is cleared before this one is set, so the
        // title-bar back button also goes through handleBack.
        backButton.setOnClickListener(null);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                handleBack();
            }
        });
    }


    @Override
    public void onSaveDone() {
        // 什么也不做
    }

    protected boolean hasEnteredData() {
        // With no transBill this gives false. Otherwise a chosen address, an unticked
        // delivery-type box, any goods, or a ticked matter counts as entered data and triggers the
        // confirmation dialog.
        return transBill != null
                && (transBill.endAddr != null
                || !deliveryTypeCheckBox.isChecked()
                || (transBill.goodsList != null && transBill.goodsList.size() > 0)
                || hasCheckedMatter());
    }

    protected abstract void initContent();

    /**
     * Called by commitOrder only after canCommit returns true.
     */
    protected abstract void submitOrder();

    protected boolean canCommit() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish so that entered data can trigger the confirmation dialog.
        handleBack();
    }

    @Override
    protected void onDestroy() {
        // Each presenter is created lazily, so a null check guards each detach.
        super.onDestroy();
        if (orderPresenter != null) {
            orderPresenter.detachView();
        }
        if (carrierPresenter != null) {
            carrierPresenter.detachView();
        }
        if (transNoPresenter != null) {
            transNoPresenter.detachView();
        }
    }

    /**
     * 送货或提货开关事件处理 <br/>
     */
    protected void setupDeliveryTypeListener() {
        deliveryTypeCheckBox
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Ticked stores "02" and unticked stores "01" on the end address; with no
                        // address chosen, the change is not recorded. fillReceiveAddr uses the
                        // same mapping in reverse.
                        if (transBill.endAddr != null) {
                            transBill.endAddr.deliveryType = isChecked ? "02"
                                    : "01";
                        }

                    }
                });
    }

    protected void reloadOrder() {
        // Both the carrier query and the detail query read order, so order must be non-null.
        loadCarrierInfo();
        loadOrderByNo(order.orderNo);
    }


    /**
     * 编辑计划要求 <br/>
     */
    public void showTimeRequire(View v) {
        // Passes the current timeRequire, which may be null; the edited value comes back in
        // onActivityResult.
        OrderNavigator.startTimeRequired(this, timeRequire, REQUEST_CODE_TIME);
    }

    /**
     * 编辑货物: only where the screen lets the goods change (its override).
     */
    public void editGoodsInfo(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // timeRequire is replaced only for this request code, with RESULT_OK and a non-null extra;
        // any other result leaves it as it was.
        if (REQUEST_CODE_TIME == requestCode && RESULT_OK == resultCode && data.getSerializableExtra("orderTimeRequired") != null) {
            timeRequire = (TimeRequrid) data.getSerializableExtra("orderTimeRequired");
            displayTimeRequire(timeRequire);
        }
    }

    /**
     * 选择收货地址 <br/>
     */
    public void selectReceiveAddr(View v) {
        // Passes the current end address, which is null before one has been chosen.
        OrderNavigator.startAddressEdit(this, transBill.endAddr, REQUEST_SELECT_ADDR);
    }

    /**
     * Same box-number check as validateNumbers, but it only shows a toast and changes no step.
     * showCarNos and showGoodsNos follow the same pattern for their fields.
     */
    public void showBoxNos(View v) {
        hideKeyboard(v);
        if (!TextUtils.isEmpty(boxNoEdit.getText().toString().trim())) {
            String reg = OrderInputValidator.getBoxRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.error("showBoxNos error reg is null or empty ");
            } else {
                if (!OrderInputValidator.generateNumbers(boxNoEdit.getText().toString().trim(), boxNoEdit, reg)) {
                    showToast(R.string.order_box_no_error);
                }
            }
        }
    }

    public void showCarNos(View v) {
        hideKeyboard(v);
        if (!TextUtils.isEmpty(carNoEdit.getText().toString().trim())) {
            String reg = OrderInputValidator.getCarRegex(validateBean);
            if (TextUtils.isEmpty(reg)) {
                Logger.error("showCarNos error reg is null or empty ");
            } else {
                if (!OrderInputValidator.generateNumbers(carNoEdit.getText().toString().trim(), carNoEdit, reg)) {
                    showToast(R.string.order_car_no_error);
                }
            }
        }
    }

    public void showGoodsNos(View v) {
        hideKeyboard(v);

        if (!TextUtils.isEmpty(goodsNoEdit.getText().toString().trim())) {
            // Same regex choice as in validateNumbers: match-all for China train orders or a null
            // order.
            String reg = OrderInputValidator.getMatchAllRegex();
            if (order != null && !order.checkIsChinaTrain()) {
                reg = OrderInputValidator.getWayBillRegex(validateBean);
            }
            if (TextUtils.isEmpty(reg)) {
                Logger.error("showBoxNos error reg is null or empty ");
            } else {
                if (!OrderInputValidator.generateNumbers(goodsNoEdit.getText().toString().trim(), goodsNoEdit, reg)) {
                    showToast(R.string.order_goods_no_error);
                }
            }
        }
    }

    /**
     * 从intent中获取订单 <br/>
     */
    protected void readOrderFromIntent() {
        // The instanceof test also rejects null. On a missing or wrong extra only an error is
        // logged, and order, carrier and transBill keep their earlier values.
        Serializable extra = getIntent().getSerializableExtra("order");

        if (extra != null && extra instanceof Order) {
            order = (Order) extra;

            carrier = new Carrier();
            // carrierBelong is filled only when an account is cached; otherwise the new carrier
            // keeps its default.
            Account account = AccountCache.getAccount(this);
            if (account != null) {
                carrier.carrierBelong = account.belong;
            }

            // A new waybill is created for each order read, holding only the order number until
            // fillBillFromOrder and the subclass fill it.
            transBill = new OrderTransBill();
            transBill.orderNo = order.orderNo;
            showOrderInfo();
        } else {
            Logger.error("生成运单界面 intent order is null");
        }
    }


    /**
     * 填充收货地址信息 <br/>
     */
    protected void fillReceiveAddr() {
        // Each text view is set only when its value is non-null, so older text stays when a field
        // is missing.
        if (transBill.endAddr != null) {
            // 收货人信息
            if (transBill.endAddr.contactName != null) {
                receiveContactText.setText(transBill.endAddr.contactName);
            }
            if (transBill.endAddr.contactPhone != null) {
                receiveTelText.setText(transBill.endAddr.contactPhone);
            }

            // 详细地址
            String addr = null;
            if (transBill.endAddr.addr != null) {
                // The compacted location code and the detail address are joined with no separator;
                // a detail address with no addr is not shown at all.
                addr = LocationHelper.compactCode(transBill.endAddr.addr);
                if (transBill.endAddr.detailAddr != null) {
                    addr += transBill.endAddr.detailAddr;
                }

                receiveAddrText.setText(addr);

            }

            // Setting the checkbox fires the listener from setupDeliveryTypeListener, which writes
            // the same "01" or "02" value back to the address.
            deliveryTypeCheckBox.setChecked("02".equals(transBill.endAddr.deliveryType));
        }
    }


}
