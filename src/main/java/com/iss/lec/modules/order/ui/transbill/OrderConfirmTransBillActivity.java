/*
 * Shows an existing order as a transport bill for the user to confirm, and submits that bill. The
 * order data flows into the shared transBill and the views through bindOrder, which also fills
 * fillNumbers and showPayAndInsurance. The carrier list arrives separately through loadCarriers.
 * On commit, canCommit checks the confirmed price and copies edited fields into transBill, and
 * submitOrder passes it to a lazily created ConfirmBillPresenter. Failure returns through
 * transBillQueryResult; success returns through onTransBillReset, which closes the screen.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.intf.ui.TextInputValidator;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.widget.GoodsParamterWidget;
import com.iss.lec.modules.order.callback.TransBillQueryCallback;
import com.iss.lec.modules.order.presenter.ConfirmBillPresenter;
import com.iss.lec.modules.order.ui.adapter.GoodsCountAdapter;
import com.iss.lec.modules.order.ui.adapter.CarrierInfoAdapter;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.date.DateFormatUtils;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 确认运单
 */
public class OrderConfirmTransBillActivity extends OrderCreateTransBaseActivity implements TransBillQueryCallback {

    /**
     * Hidden in initViews, because the bill number here comes from the order and is shown
     * read-only.
     */
    @ViewInject(id = R.id.ll_btn_create_trans_no)
    protected LinearLayout createTransNoLayout; //创建单据号按钮

    @ViewInject(id = R.id.tv_order_goods_payType) //支付类型
    protected TextView payTypeView;
    @ViewInject(id = R.id.tv_time_required_flag)//运到期
    protected TextView timeRequiredFlagView;
    @ViewInject(id = R.id.tv_order_pay_status)
    protected TextView payStatusView;
    @ViewInject(id = R.id.tv_goods_change_flag)
    protected TextView goodsChangeFlagView;//调整运单
    @ViewInject(id = R.id.iv_time_required_flag)
    protected ImageView timeRequiredIcon;//运到期图标
    @ViewInject(id = R.id.ll_fee_baojia)
    protected LinearLayout feeBaojiaLayout;//保费
    @ViewInject(id = R.id.ll_total_fee)
    protected LinearLayout totalFeeLayout;//总费用
    @ViewInject(id = R.id.gp_fee_baojia)
    protected GoodsParamterWidget feeBaojiaWidget;//保价
    @ViewInject(id = R.id.gp_fee_baojia_rat)
    protected GoodsParamterWidget feeBaojiaRatWidget;
    /**
     * Its label switches between the insured-value text and the insurance text in
     * showPayAndInsurance.
     */
    @ViewInject(id = R.id.tv_insurance_type)
    protected TextView insuranceTypeView;//保险ｔｅｘｔ视图
    /**
     * Made visible in initViews; oldTransPriceView receives the quotation's transport price.
     */
    @ViewInject(id = R.id.ll_old_trans_price)
    protected LinearLayout oldTransPriceLayout;//运输报价
    @ViewInject(id = R.id.tv_old_trans_price)
    protected TextView oldTransPriceView;

    private static final String TAG = OrderConfirmTransBillActivity.class.getSimpleName();
    /**
     * The order amount, or 0 when the order has none. At commit it goes into transBill.price,
     * separate from the price the user types in.
     */
    private double amount;//订单金额
    /**
     * Created on first submit, so it stays null until then; onDestroy detaches it only when it
     * exists.
     */
    private ConfirmBillPresenter presenter;
    private CarrierInfoAdapter carrierAdapter;
    /**
     * Created in initViews. bindOrder refreshes the goods list only once this adapter exists.
     */
    private GoodsCountAdapter goodsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.order_confirm_trans_bill);

        // initViews runs before reloadOrder because loadCarriers uses carrierAdapter without a
        // null check.
        super.orderState = STATE_CREATE;
        readOrderFromIntent();
        initViews();
        setupDeliveryTypeListener();
        reloadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is still null if the user never submitted.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 预约送货监听
     */
    @Override
    public void setupDeliveryTypeListener() {
        super.setupDeliveryTypeListener();
    }

    /**
     * 提交确认运单
     */
    protected void submitBill() {
        if (this.presenter == null) {
            this.presenter = new ConfirmBillPresenter(this, this);
        }
        this.presenter.confirmBill(transBill);
    }


    /**
     * 预约车辆信息加载完毕回调
     */
    @Override
    public void loadCarriers(List<CarrierInfo> orderTransferList) {
        // Each non-empty receiveDate is rewritten in place to minute precision ("yyyy-MM-dd
        // HH:mm"). Fractional seconds are stripped before parsing to milliseconds. Empty dates are
        // left as they are.
        if (orderTransferList != null && orderTransferList.size() > 0) {
            CarrierInfo info;
            for (int i = 0; i < orderTransferList.size(); i++) {
                info = orderTransferList.get(i);
                if(!TextUtils.isEmpty(info.receiveDate)){
                    info.receiveDate = DateFormatUtils.format(DateUtils.parseTimeLong(DateUtils.stripFraction(info.receiveDate)), "yyyy-MM-dd HH:mm");
                }
            }
        }
        // The list is stored and given to the adapter even when it is null or empty.
        this.transBill.orderTransferList = orderTransferList;

        this.carrierAdapter.setData(orderTransferList);
        this.carrierAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean validateNumbers(View view) {
        return super.validateNumbers(view);
    }

    /**
     * 读取订单,将订单中的信息填充到运单中
     */
    @Override
    public void bindOrder(Order order) {
        //调用父类填充数据
        super.fillBillFromOrder(order);
        //填充单号
        fillNumbers(order);
        this.transBill.transRequireList = order.transRequireList;
        super.showGoodsMatters(order.transRequireList, false);
        //填充货源数据
        this.transBill.shipperId = order.shipperId;
        // Addresses, goods, payment, insurance and receipt are filled only when the order has a
        // quotation with source goods. Otherwise transBill keeps only the numbers and
        // requirements.
        if (order.quotation != null && order.quotation.sourceGoods != null) {
            SourceGoods sourceGoods = order.quotation.sourceGoods;
            super.orderGoodsNoText.setText(sourceGoods.enquiryCode);
            this.transBill.enquiryCode = sourceGoods.enquiryCode;
            if (sourceGoods.owner != null) {
                this.goodsShipperWidget.setShippeNameAuth(sourceGoods.owner);
            }
            if (sourceGoods.owner != null && sourceGoods.owner.creditLevel != null) {
                this.goodsShipperWidget.setShippeCredit(sourceGoods.owner.creditLevel.creditImgUrl);
            }
            // The receiver becomes the end address and gets the source goods' delivery type.
            // Later, canCommit copies that type onto transBill.deliveryType.
            this.transBill.endAddr = sourceGoods.receiver;
            this.transBill.endAddr.deliveryType = sourceGoods.deliveryType;
            this.transBill.startAddr = sourceGoods.shipper;
            fillReceiveAddr();
            SourceGoods m = order.quotation.sourceGoods;
            if (m != null) {
                super.goodsList = m.goodsList;
                this.transBill.totalWeight = m.totalWeight;
                this.transBill.totalVolume = m.totalVolume;
                if (goodsList != null) {
                    // goodsType comes from the first item only. Each item with a type gets its
                    // typeCode copied, and items without a type are left unchanged. For example,
                    // items typed A then B give goodsType A.
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (i == 0 && goodsList.get(i).type != null) {
                            transBill.goodsType = goodsList.get(i).type.code;//货类
                        }
                        if (goodsList.get(i).type != null) {
                            goodsList.get(i).typeCode = goodsList.get(i).type.code;
                        }
                    }
                }

                // transBill and the activity share the same goods list, so initContent shows
                // exactly what will be submitted.
                transBill.goodsList = goodsList;
                if (this.goodsAdapter != null) {
                    this.initContent();
                }
            }
            showPayAndInsurance(order);
            // The receipt count is always copied here, but the receipt code only when a receipt is
            // present.
            this.transBill.receiptCount = order.receiptCount;
            if (order.receipt != null) {
                this.transBill.receipt = order.receipt.code;
            }
        }


    }

    //填充运单号、单据号、需求号、箱号
    private void fillNumbers(Order order) {
        // The numbers are copied both into transBill and into the edit fields. canCommit later
        // replaces waybillNo, requirementNo and containerNo with the edited text. waybillNumber
        // goes only to a read-only text view.
        this.transBill.waybillNumber = order.waybillNumber;
        this.transBill.waybillNo = order.waybillNo;
        this.transBill.requirementNo = order.requirementNo;
        this.transBill.containerNo = order.containerNo;
        transBillNoText.setText(order.waybillNumber);
        goodsNoEdit.setText(order.waybillNo);
        carNoEdit.setText(order.requirementNo);
        boxNoEdit.setText(order.containerNo);
    }

    //显示支付和保险
    private void showPayAndInsurance(Order order) {
        this.transBill.payType = order.payType;
        this.payTypeView.setText(order.showPayType(this.appContext));
        this.payStatusView.setVisibility(View.GONE);
        // The status line is hidden first and shown only for pay type "01", so other types never
        // display a stale status.
        if ("01".equals(order.payType)) {
            this.payStatusView.setVisibility(View.VISIBLE);
            this.payStatusView.setText(order.showPayDes(this.appContext));

        }

        //运价
        this.amount = order.amount == null ? 0.0D : order.amount.doubleValue();
        // transPrice is only displayed. It is never written into transBill, and it stays 0 without
        // a quotation.
        double transPrice = 0;
        //有报价时显示运价
        if (order.quotation != null) {
            transPrice = order.quotation.transPrice != null ? order.quotation.transPrice.doubleValue() : 0.0D;

            this.oldTransPriceView.setText(NumberFormatUtils.formatMoney(this, transPrice));
        }
        double insuredAmount, insuredPoundage, insurance, insurancePoundage;


        //保险
        insuredAmount = order.insuredAmount != null ? order.insuredAmount : 0.0D;
        // Missing amounts count as 0, so an order with no insurance data takes the last branch
        // below.
        insuredPoundage = order.insuredPoundage != null ? order.insuredPoundage : 0.0D;
        insurance = order.insurance != null ? order.insurance : 0.0D;
        insurancePoundage = order.insurancePoundage != null ? order.insurancePoundage : 0.0D;
        // Insured value wins when both kinds are present. For example, insuredAmount 1000 with
        // insurance 50 takes the first branch, and insurance and insurancePoundage are not copied
        // into transBill.
        boolean isLostBuy = insurance > 0 || insurancePoundage > 0;//保险
        boolean isPriceBuy = insuredAmount > 0 || insuredPoundage > 0;//保价
        if (isPriceBuy) {
            //已保价
            this.insuranceTypeView.setText(R.string.str_order_baojia_label);
            this.feeBaojiaLayout.setVisibility(View.VISIBLE);
            this.transBill.insuredAmount = insuredAmount;
            this.transBill.insuredPoundage = insuredPoundage;

            //保价
            this.feeBaojiaRatWidget.setDescText(getString(R.string.str_order_label_insure_price_fee_2));
            String priceStr = NumberFormatUtils.formatMoney(this, insuredAmount);
            this.feeBaojiaWidget.setText(priceStr);
            // The insured-value poundage is formatted as a plain number with a pattern, while the
            // insurance branch formats its poundage as money.
            String baojiaRatStr = NumberFormatUtils.formatNumber(insuredPoundage, "###,###.##");

            this.feeBaojiaRatWidget.setText(baojiaRatStr);

        } else if (isLostBuy) {
            //已投保
            this.insuranceTypeView.setText(R.string.str_order_insured_label);
            this.feeBaojiaLayout.setVisibility(View.VISIBLE);
            this.transBill.insurance = insurance;
            this.transBill.insurancePoundage = insurancePoundage;//保费，保险费率
            // isBuyInsurance is set only in the insurance branch, never for insured value.
            this.transBill.isBuyInsurance = "1";
            feeBaojiaLayout.setVisibility(View.VISIBLE);
            //保险费/货物保险费/保费
            this.feeBaojiaRatWidget.setDescText(getString(R.string.str_order_label_goods_insure_fee_2));
            String insuranceStr = NumberFormatUtils.formatMoney(this, insurance);
            this.feeBaojiaWidget.setText(insuranceStr);
            String insurancePoundageStr = NumberFormatUtils.formatMoney(this, insurancePoundage);
            this.feeBaojiaRatWidget.setText(insurancePoundageStr);

        } else {
            // Only the two amount widgets are hidden; feeBaojiaLayout keeps its current
            // visibility.
            Logger.info("未参保");
            this.feeBaojiaWidget.setVisibility(View.GONE);//保费金额
            this.feeBaojiaRatWidget.setVisibility(View.GONE);//保费比例
        }
    }

    @Override
    public void transBillQueryResult(ResultEntityV2<OrderTransBill> resultEntity) {
        // Whatever message the server returned is replaced by a fixed failure text; a null result
        // is passed on unchanged.
        if (resultEntity != null) {
            resultEntity.resultMsg = getString(R.string.str_order_confirmTrans_fail);
        }
        Logger.error(TAG, ">> 确认运单失败");
        this.handleResult(resultEntity);
    }

    /**
     * 初始化界面
     */
    @Override
    public void initViews() {
        super.initViews();
        this.setTitleRes(R.string.order_bill_confirm);
        // Flags, the create-number button, the editable bill number and the total fee are hidden;
        // the read-only bill number and the quoted price are shown.
        goodsChangeFlagView.setVisibility(View.GONE);
        timeRequiredFlagView.setVisibility(View.GONE);
        timeRequiredIcon.setVisibility(View.GONE);
        transBillNoText.setVisibility(View.VISIBLE);
        createTransNoLayout.setVisibility(View.GONE);
        transBillNoEdit.setVisibility(View.GONE);
        totalFeeLayout.setVisibility(View.GONE);
        oldTransPriceLayout.setVisibility(View.VISIBLE);
        // Starts empty until loadCarriers supplies data.
        carrierAdapter = new CarrierInfoAdapter(this, null);
        preCarrierListView.setAdapter(carrierAdapter);
        // Takes goodsList as it is at this point; initContent later pushes the list that bindOrder
        // sets.
        goodsAdapter = new GoodsCountAdapter(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);
        confirmPriceEdit.addTextChangedListener(new TextInputValidator(1, confirmPriceEdit));
    }

    @Override
    public boolean hasEnteredData() {
        // The parent's answer is ignored; the method returns false in every case.
        if (!super.hasEnteredData()) {

        }
        return false;
    }

    /**
     * 显示货物列表
     */
    @Override
    protected void initContent() {
        // The section is visible only for a non-empty list. The adapter is updated either way, and
        // the list height is recomputed after the data changes.
        if (goodsList != null && goodsList.size() > 0) {
            this.orderGoodsParentLayout.setVisibility(View.VISIBLE);
        } else {
            this.orderGoodsParentLayout.setVisibility(View.GONE);
        }
        this.goodsAdapter.setData(goodsList);
        this.goodsAdapter.notifyDataSetChanged();
        ListViewUtils.setListViewHeightWithExtra(this.goodsListView, 0);//计算高度
    }

    @Override
    protected void submitOrder() {
        submitBill();
    }

    /**
     * 确认运单
     */
    @Override
    protected boolean canCommit() {
        boolean result = false;
        if (super.canCommit()) {
            // An empty price shows a hint, focuses the field and returns false. A price below
            // 0.01, such as "0.005", shows an error. A price of "12.5" sets finallyPayAmount and
            // basicFreight to 12.5, while price takes the order amount.
            String priceStr = this.confirmPriceEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(priceStr)) {
                double totalPrice = NumberFormatUtils.parseDoubleSafely(priceStr);
                if (totalPrice < 0.01D) {
                    showToast(R.string.order_quote_confirm_error);
                    return false;
                }
                this.transBill.price = this.amount;
                this.transBill.finallyPayAmount = totalPrice;
                this.transBill.basicFreight = totalPrice;

                // Without timeRequire, the time fields keep their earlier values. pickUpTimeType
                // is copied only when a pick-up time is present.
                if (this.timeRequire != null) {
                    //计划发车时间和最迟到达时间
                    this.transBill.planSendTime = this.timeRequire.planeDeliveryTime;
                    this.transBill.planRecieveTime = this.timeRequire.lastArrivalTime;
                    //接货或送货时间
                    this.transBill.pickUpTime = this.timeRequire.pickUpTime;
                    //有接货或送货时间时设置时间类型
                    if (!TextUtils.isEmpty(timeRequire.pickUpTime)) {
                        this.transBill.pickUpTimeType = timeRequire.pickUpTimeType;
                    }
                }
                // These fields are re-read from the edit fields on commit and replace the numbers
                // fillNumbers copied from the order.
                this.transBill.waybillNo = super.goodsNoEdit.getText().toString().trim();
                this.transBill.requirementNo = super.carNoEdit.getText().toString().trim();
                this.transBill.containerNo = super.boxNoEdit.getText().toString().trim();
                //运单状态
                this.transBill.orderStatus = "2";

                //送货方式
                if (this.transBill.endAddr != null) {
                    // endAddr may be the address returned by onActivityResult, so its delivery
                    // type is the one submitted.
                    this.transBill.deliveryType = this.transBill.endAddr.deliveryType;//送货方式
                }
                this.transBill.remark = orderMarkEdit.getText().toString().trim();
                // operCode is set only for booked goods sources; otherwise it keeps its earlier
                // value.
                if (transBill.checkIsBookGoodSource()) {
                    //订舱标志
                    this.transBill.operCode = "04";
                }
                // transBill has been modified by this point, so the written fields stay even if
                // the submit later fails.
                result = true;
            } else {
                showToast(R.string.order_confirm_trans_fee_hit);
                this.confirmPriceEdit.requestFocus();
            }
        }

        return result;
    }

    /**
     * 接收所有结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address-selection result is handled here; other request codes are left to the
        // parent.
        switch (requestCode) {
            //收货地址
            case REQUEST_SELECT_ADDR:
                if (resultCode == Activity.RESULT_OK) {
                    Serializable _receiver = data.getSerializableExtra("recieiverAddr");
                    if (_receiver != null) {
                        // The selected address replaces endAddr and is shown at once; at commit
                        // its delivery type is used.
                        this.transBill.endAddr = (Address) _receiver;
                        this.fillReceiveAddr();
                    }
                }
                break;

        }
    }

    @Override
    public void onTransBillReset() {
        // This is the success path: the screen shows a confirmation toast, then closes.
        this.showToast(R.string.str_order_confirm_trans_succes);
        finish();
    }

}
