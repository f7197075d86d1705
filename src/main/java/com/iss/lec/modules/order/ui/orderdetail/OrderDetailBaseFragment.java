/*
 * Shows one order's detail screen and keeps it in step with two server queries. initView reads the
 * order number and goods volume from the arguments, builds the goods adapter, then loadData starts
 * the upstream-carrier query and the order-detail query through presenters. Results return through
 * callbacks: saveOrder feeds showOrder, which checks ownership, stores the order field and fills
 * the quote, source goods, addresses and other info. loadCarriers records whether upstream
 * carriers exist and toggles their entry. The order field, hasCarriers and goodsAdapter are shared
 * across these paths, so setupGoodsList must run before any detail result arrives.
 */
package com.iss.lec.modules.order.ui.orderdetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseFragment;
import com.iss.lec.common.intf.ui.ListViewUtils;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.common.util.LocationHelper;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.FixGridLayout;
import com.iss.lec.common.widget.GoodsParamterWidget;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.order.callback.CarrierListCallback;
import com.iss.lec.modules.order.callback.OrderSaveCallback;
import com.iss.lec.modules.order.presenter.CarrierInfoPresenter;
import com.iss.lec.modules.order.presenter.OrderDetailPresenter;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.modules.order.widget.OrderOperationButtonWidget;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.entity.subentity.Address;
import com.iss.lec.sdk.entity.subentity.CarrierInfo;
import com.iss.lec.sdk.entity.subentity.EnumObject;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderTransGoods;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;
import com.iss.ua.common.util.date.DateFormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail fragment bound to an Order; it is both the save callback for the order-detail presenter
 * and the list callback for the carrier presenter, so both replies land on this instance.
 */
public class OrderDetailBaseFragment extends LecAppBaseFragment<Order> implements OrderSaveCallback, CarrierListCallback{

    @ViewInject(id = R.id.ll_detail_btns)
    protected LinearLayout detailBtnsLayout;

    @ViewInject(id = R.id.tv_order_no)
    protected TextView orderNoText;

    /**
     * The click attribute names toStatus as the handler by its string, so renaming that method
     * means changing this value too.
     */
    @ViewInject(id = R.id.tv_order_status, click = "toStatus")
    protected TextView orderStatusText;

    @ViewInject(id = R.id.tv_order_mark)
    protected TextView orderMarkText;

    @ViewInject(id = R.id.tv_order_fee_trans_price)
    protected TextView transPriceText;

    @ViewInject(id = R.id.ll_order_fee_trans_price)
    protected LinearLayout transPriceLayout;

    @ViewInject(id = R.id.tv_order_detail_enquiry_code)
    protected TextView enquiryCodeText;

    @ViewInject(id = R.id.ll_enquiry_code)
    protected LinearLayout enquiryCodeLayout;

    @ViewInject(id = R.id.tv_order_pay_status)
    protected TextView payStatusText;

    @ViewInject(id = R.id.tv_adjust_money)
    protected TextView adjustMoneyText;

    @ViewInject(id = R.id.tv_transport_type)
    protected TextView transportTypeText;

    @ViewInject(id = R.id.ck_order_need_invoice)
    protected CheckBox needInvoiceCheck;
    @ViewInject(id = R.id.et_order_quote_price)
    protected EditText quotePriceEdit;
    @ViewInject(id = R.id.tv_order_detail_price)
    protected TextView priceText;
    @ViewInject(id = R.id.ll_normal_order_quote)
    protected LinearLayout normalQuoteLayout;

    @ViewInject(id = R.id.tv_order_detail_linker)
    protected TextView linkerText;
    @ViewInject(id = R.id.tv_order_detail_link_tel)
    protected TextView linkTelText;
    @ViewInject(id = R.id.tv_plan_send_goods_time)
    protected TextView planSendTimeText;
    @ViewInject(id = R.id.tv_order_time_length)
    protected TextView timeLengthText;
    @ViewInject(id = R.id.tv_srcgoods_create_pick_up_time)
    protected TextView pickUpTimeText;
    @ViewInject(id = R.id.tv_ondoor_time_flag)
    protected TextView onDoorTimeText;
    @ViewInject(id = R.id.tv_order_detail_last_recive_time)
    protected TextView lastReceiveTimeText;
    @ViewInject(id = R.id.tv_order_create_time)
    protected TextView createTimeText;
    @ViewInject(id = R.id.tv_order_goods_payType)
    protected TextView payTypeText;

    @ViewInject(id = R.id.ll_linker_info)
    protected LinearLayout linkerInfoLayout;
    @ViewInject(id = R.id.tv_special_required_label)
    protected TextView specialRequiredText;
    @ViewInject(id = R.id.rl_add_quote)
    protected RelativeLayout addQuoteLayout;
    @ViewInject(id = R.id.ll_total_fee)
    protected LinearLayout totalFeeLayout;
    @ViewInject(id = R.id.ll_fee_baojia)
    protected LinearLayout baojiaFeeLayout;

    @ViewInject(id = R.id.tv_total_fee)
    protected TextView totalFeeText;

    @ViewInject(id = R.id.gp_fee_baojia)
    protected GoodsParamterWidget feeBaojiaWidget;

    @ViewInject(id = R.id.gp_fee_baojia_rat)
    protected GoodsParamterWidget baojiaRateParam;

    /**
     * Tapping the goods block calls toOrderGoodsDetail, named here by string.
     */
    @ViewInject(id = R.id.ll_goods_parent, click = "toOrderGoodsDetail")
    protected LinearLayout goodsParentLayout;

    @ViewInject(id = R.id.tv_order_type_desc)
    protected TextView orderTypeDescText;

    @ViewInject(id = R.id.tv_insurance_type)
    protected TextView insuranceTypeText;

    /**
     * Holds the order last accepted by showOrder; stays null until a detail result passes the
     * ownership check, and click handlers and the goods adapter read it.
     */
    protected Order order;//订单对象

    //货品信息
    @ViewInject(id = R.id.lv_order_goods_list)
    protected ListView goodsListView;
    @ViewInject(id = R.id.fl_order_goods_matters)
    protected FixGridLayout goodsMattersLayout;

    //运单信息
    @ViewInject(id = R.id.gsw_shipper_info)
    protected GoodsShipperWidget shipperWidget;
    @ViewInject(id = R.id.tv_order_receiver_contents)
    protected TextView receiverContentsText;
    @ViewInject(id = R.id.tv_order_receiver_tels)
    protected TextView receiverTelsText;

    @ViewInject(id = R.id.tv_order_goods_deliveryType)
    protected CheckBox deliveryTypeCheck;
    @ViewInject(id = R.id.tv_order_detail_end)
    protected TextView endAddressText;

    @ViewInject(id = R.id.tv_order_sender_contents)
    protected TextView senderContentsText;
    @ViewInject(id = R.id.tv_order_sender_tels)
    protected TextView senderTelsText;

    @ViewInject(id = R.id.tv_order_goods_pickupType)
    protected CheckBox pickupTypeCheck;
    @ViewInject(id = R.id.tv_order_detail_start)
    protected TextView startAddressText;

    /**
     * The upstream-carrier entry; its visibility is decided jointly by showOrder and loadCarriers,
     * whichever reply arrives last.
     */
    @ViewInject(id = R.id.ll_pre_nex_carrier, click = "showPreNexCarrier")
    protected LinearLayout preNexCarrierLayout;
    @ViewInject(id = R.id.operationBtns)
    protected OrderOperationButtonWidget operationButtons;

    /**
     * Order number used for both queries; taken from the arguments, or from the serialized order
     * when that argument is empty.
     */
    protected String orderNo;
    protected Order argOrder;
    /**
     * Read once from the arguments (default 0.0) and passed to the goods adapter and the goods
     * detail screen.
     */
    private double totalVolume;//货品总体积
    private OrderDetailPresenter orderLoader;
    private CarrierInfoPresenter carrierLoader;

    protected boolean isLoaded = false;

    protected boolean hasCarriers = false;//是否有上游承运商
    /**
     * Created in setupGoodsList; refreshGoods uses it without a null check, so it must exist
     * before order data is shown.
     */
    protected TransGoodsAdapter goodsAdapter = null;

    /**
     * Writes one address block: the compacted region text plus the detail address, or the empty
     * placeholder string for each blank part. The detail address is appended only when the
     * compacted text is non-null.
     */
    private void fillAddress(Address address, TextView adress, TextView sendContents, TextView sendTel) {
        String addressText = LocationHelper.compactCode(address.addr);
        if (addressText != null && !TextUtils.isEmpty(address.detailAddr)) {
            addressText += address.detailAddr;
        }
        adress.setText(TextUtils.isEmpty(addressText) ? getString(R.string.empty) : addressText);
        sendContents.setText(TextUtils.isEmpty(address.contactName) ? getString(R.string.empty) : address.contactName);
        sendTel.setText(TextUtils.isEmpty(address.contactPhone) ? getString(R.string.empty) : address.contactPhone);
    }

    /**
     * Fills insurance and fee rows. Null amounts count as 0. Price insurance wins over standard
     * insurance when both are set. The total is the base amount plus the insured poundage, e.g.
     * base 1000 and poundage 5 give 1005.
     */
    private void fillFeeInfo(Order orderObj, double baseAmount, boolean isShowTotal) {
        double insuredAmt = 0;
        if (orderObj.insuredAmount != null) {
            insuredAmt = orderObj.insuredAmount.doubleValue();
        }
        double insuredPoundage = 0;
        if (orderObj.insuredPoundage != null) {
            insuredPoundage = orderObj.insuredPoundage.doubleValue();
        }
        double insuranceAmt = orderObj.insurance != null ? orderObj.insurance.doubleValue() : 0;
        double insurancePoundage = orderObj.insurancePoundage != null ? orderObj.insurancePoundage.doubleValue() : 0;
        // Standard insurance applies when either its amount or its poundage is positive.
        boolean isInsured = insuranceAmt > 0 || insurancePoundage > 0;//标准保险

        // Price insurance applies when either the insured amount or its poundage is positive; when
        // neither kind applies, the insurance type text is left as it was.
        boolean isInsuredPrice = insuredAmt > 0||insuredPoundage>0;//保价
        if (isInsuredPrice) {
            insuranceTypeText.setText(R.string.str_order_baojia_label);

            baojiaFeeLayout.setVisibility(View.VISIBLE);//保价

            baojiaRateParam.setDescText(getString(R.string.str_order_label_insure_price_fee_2));


            String s = NumberFormatUtils.formatMoney(getActivity(), insuredAmt);
            feeBaojiaWidget.setText(s); //保价


            s = NumberFormatUtils.formatMoney(getActivity(), insuredPoundage);
            baojiaRateParam.setText(s); //保价费
        } else if (isInsured) {
            insuranceTypeText.setText(R.string.str_order_insured_label);
            baojiaFeeLayout.setVisibility(View.GONE);
        }

        //类别为2的非铁路订单或保价金额为0时不显示保价费
        boolean isRailway=2==orderObj.orderCategory;
        if((isRailway&&!orderObj.checkIsRailway())||insuredAmt==0){
            baojiaFeeLayout.setVisibility(View.GONE);
        }

        // Only showFeeDetail passes true; the quote path passes false, which always hides the
        // total.
        if (isShowTotal) {
            totalFeeLayout.setVisibility(View.VISIBLE);
            //显示总计的运费
            double total = baseAmount + insuredPoundage;
            // The pay widget gets the same combined total that is shown, so its status matches the
            // figure on screen.
            operationButtons.setPayInfos(payStatusText, adjustMoneyText, total);//需要显示支付状态
            String moneyVal = NumberFormatUtils.formatMoney(getActivity(), total);
            totalFeeText.setText(moneyVal);
            // A zero total hides the row again even though it was made visible two lines earlier.
            if (total != 0) {
                totalFeeLayout.setVisibility(View.VISIBLE);
            } else {
                totalFeeLayout.setVisibility(View.GONE);
            }
        } else {
            totalFeeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With no quotation it only logs and skips fillFeeInfo entirely. Otherwise the price comes
     * from order.calTransPrice, not from the quotation object.
     */
    private void showQuoteFeeInfo(Order order, Quotation quotation) {
        if (quotation == null) {
            Logger.error("showQuoteFeeInfo()>> quotation is Null", new String[0]);
        } else {
            //计算报价运费
            double quoteVal = order.calTransPrice();

            String showMount = NumberFormatUtils.formatMoney(getActivity(), quoteVal);
            // A zero price shows the "no quote yet" text and clears the edit box rather than
            // showing a formatted 0.
            if (quoteVal == 0) {
                priceText.setText(this.getString(R.string.str_current_no_quote));
                quotePriceEdit.setText("");
            } else {
                priceText.setText(showMount);
                if (quoteVal != 0) {
                    // The edit box keeps four decimals while the label uses money formatting, so
                    // e.g. 12.5 appears as a money string in the label and to four places in the
                    // box.
                    String formatPrice = NumberFormatUtils.formatFourDecimals(quoteVal);
                    quotePriceEdit.setText(formatPrice);
                }
            }

            // Fee rows are filled with the quote price but the total stays hidden on this path.
            fillFeeInfo(order, quoteVal, false);
        }
    }

    /**
     * 显示预计时效
     *
     * @param startTime
     * @param endTime
     */
    private void showPlanTime(String startTime, String endTime) {
        // Nothing is written when the planned receive time is empty, so the label keeps its old
        // text; both times are parsed with the minute-level pattern below.
        if (!TextUtils.isEmpty(endTime)) {
            //计算天数
            long dateGap = DateUtils.getDayGapWithFormat(startTime, endTime, "yyyy-MM-dd HH:mm");
            timeLengthText.setText(String.valueOf(dateGap));
        }
    }

    /**
     * Replaces the adapter data and recomputes the list height, since the list sits inside a
     * scrolling page and needs an explicit height.
     */
    private void refreshGoods(ArrayList<OrderTransGoods> goodsList) {
        goodsAdapter.setData(goodsList);
        goodsAdapter.notifyDataSetChanged();
        ListViewUtils.setListViewHeightWithExtra(goodsListView, 0);
    }

    /**
     * 其他信息
     *
     * @param order
     */
    private void fillOtherInfo(Order order) {
        Logger.debug(">> Order Detail fillOtherInfo", new String[0]);
        //是否要发票
        if ("1".equals(order.isNeedInvoice)) {
            //需要
            needInvoiceCheck.setChecked(true);
            needInvoiceCheck.setTextColor(getResources().getColor(R.color.c_333333));
        } else {
            //不需要
            needInvoiceCheck.setTextColor(getResources().getColor(R.color.c_666666));
            needInvoiceCheck.setChecked(false);
        }
        payTypeText.setText(order.showPayType(appContext));
        orderMarkText.setText(order.remark);
        planSendTimeText.setText(order.planSendTime);
        lastReceiveTimeText.setText(order.planRecieveTime);

        // Must follow the two setText calls only for display; the day gap is computed
        // independently from the same raw strings.
        showPlanTime(order.planSendTime, order.planRecieveTime);

        // Pick-up time is stripped of fractional seconds, parsed and reformatted to minutes; a
        // parse failure is logged and leaves the label unchanged, without stopping the rest of
        // this method.
        if (!TextUtils.isEmpty(order.pickUpTime)) {
            try {
                String pickUpTime = DateUtils.stripFraction(order.pickUpTime);
                long pickUpTimeLong = DateUtils.parseTimeLong(pickUpTime);
                String timeVal = DateFormatUtils.format(pickUpTimeLong, "yyyy-MM-dd HH:mm");
                pickUpTimeText.setText(timeVal);
            } catch (Exception e) {
                Logger.error(" TimeUtil.parseTimeLong exception:" + e.getMessage(), new String[0]);
            }
        }
        onDoorTimeText.setText(Order.showPickUpType(getActivity(), order.pickUpTimeType));

        // Unlike pick-up time, create time is not checked for emptiness and is shown without
        // reformatting beyond the stripped fraction.
        String createTime = DateUtils.stripFraction(order.createTime);
        createTimeText.setText(createTime);

        fillMatters(order.transRequireList);
    }

    /**
     * 货品注意事项
     *
     * @param matters
     */
    private void fillMatters(List<EnumObject> matters) {
        // A null list leaves the previously shown items in place; a non-null list, even an empty
        // one, clears them first.
        if (matters != null) {
            //先清空再重新添加
            goodsMattersLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            for (int i = 0; i < matters.size(); i++) {
                EnumObject enumObject = matters.get(i);

                View view = inflater.inflate(R.layout.order_goods_matter, null, false);
                CheckBox check = (CheckBox) view.findViewById(R.id.ck_goods_matter);
                check.setText(enumObject.value);
                check.setTextColor(getResources().getColor(R.color.c_666666));
                check.setTag(enumObject);
                // The box is disabled so the user cannot toggle it; it only mirrors the server
                // flag.
                check.setEnabled(false);
                // Only "1" is shown as checked.
                check.setChecked(enumObject.isChecked != null && "1".equals(enumObject.isChecked));
                // Added after setChecked so the initial state does not fire it; on a later change
                // it writes "1" or "2" back into the tagged EnumObject.
                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        EnumObject enumObj = (EnumObject) buttonView.getTag();

                        if (isChecked) {
                            enumObj.isChecked = "1";
                        } else {
                            enumObj.isChecked = "2";
                        }
                    }
                });
                goodsMattersLayout.addView(view);
            }
        }
    }

    /**
     * Any exception in the steps below is logged and skips the remaining steps, so a failure in
     * the source goods part leaves other info unfilled.
     */
    private void showOrderData(Order order) {
        if (order != null) {
            try {
                showQuoteFeeInfo(order, order.quotation);

                // Transport scheme, source goods and other info all depend on the quotation;
                // without one only the quote fee step runs and it logs.
                if (order.quotation != null) {
                    //运输方案
                    transportTypeText.setText(order.quotation.showCurSchemeType(getActivity()));

                    showGoodsSourceInfo(order.quotation.sourceGoods);//显示货源信息

                    fillOtherInfo(order);//其他信息
                }
            } catch (Exception e) {
                Logger.error("showOrderData Exception:" + e.getMessage(), new String[0]);
            }
        }
    }

    /**
     * A fresh presenter is made on each call, replacing the previous reference; onDestroy detaches
     * only the latest one.
     */
    private void loadOrderDetail() {
        if (requestParam == null) {
            Logger.error(new String[]{"param responseOrder is null !"});
        } else {
            orderLoader = new OrderDetailPresenter(getActivity(), this);
            orderLoader.queryOrderDetail(requestParam);
        }
    }

    /**
     * Queries upstream carriers by order number alone; the reply comes back through loadCarriers
     * or carrierResult.
     */
    private void loadCarrierInfo() {
        CarrierInfo carrierInfo = new CarrierInfo();
        carrierInfo.orderNo = orderNo;
        carrierLoader = new CarrierInfoPresenter(appContext, this);
        carrierLoader.queryUpperCarrier(carrierInfo, false);
    }

    /**
     * 显示货源信息-new
     *
     * @param sourceGoods
     */
    public void showGoodsSourceInfo(SourceGoods sourceGoods) {
        if (sourceGoods == null) {
            Logger.error("showGoodsSourceInfo()>> sourceGoods is Null", new String[0]);
        } else {
            if (TextUtils.isEmpty(sourceGoods.enquiryCode)) {
                enquiryCodeLayout.setVisibility(View.GONE);
            } else {
                enquiryCodeLayout.setVisibility(View.VISIBLE);
                enquiryCodeText.setText(sourceGoods.enquiryCode);
            }

            if (sourceGoods.owner != null) {
                shipperWidget.setShippeNameAuth(sourceGoods.owner);//发货人

                if (sourceGoods.owner.creditLevel != null) {
                    shipperWidget.setShippeCredit(sourceGoods.owner.creditLevel.creditImgUrl);
                }

                linkerText.setText(sourceGoods.owner.linker);
                linkTelText.setText(sourceGoods.owner.linkTel);
            }

            // Uses the order field, which showOrder sets before calling in; the adapter is given
            // it before the goods are refreshed.
            if(goodsAdapter!=null){
            	goodsAdapter.setOrder(order);
            }
            
            //货品信息
            refreshGoods(sourceGoods.goodsList);

            if (sourceGoods.shipper != null) {
                fillAddress(sourceGoods.shipper, startAddressText, senderContentsText, senderTelsText);//发货
            }
            if (sourceGoods.receiver != null) {
                fillAddress(sourceGoods.receiver, endAddressText, receiverContentsText, receiverTelsText);//收货
            }

            // Pick-up is checked only for the code "01" and delivery only for "02"; any other
            // value, including null, leaves the box unchecked.
            pickupTypeCheck.setChecked("01".equals(sourceGoods.pickupType));
            deliveryTypeCheck.setChecked("02".equals(sourceGoods.deliveryType));
        }
    }

    /**
     * Starts the given activity with the current order, which may still be null before the detail
     * reply arrives.
     */
    protected void navigate(Class clazz) {
        OrderNavigator.startOrderActivity(getActivity(), clazz, order);
    }

    /**
     * Either reply may arrive first. If the order is not here yet, the entry is shown or hidden
     * now and showOrder settles it later; for a loaded order that fails checkIsAssOrder, the entry
     * stays hidden.
     */
    @Override
    public void loadCarriers(List<CarrierInfo> carrierList) {
        hasCarriers = carrierList != null && carrierList.size() > 0;
        if (order == null || order.checkIsAssOrder()) {
            updateCarrierEntry();
        }
    }

    @Override
    public void saveOrder(Order orderResult) {
        showOrder(orderResult);
    }

    /**
     * A null result is only logged. If both the account's belong value and the order's transportId
     * are present and differ, a toast is shown and the activity closes; a missing value on either
     * side lets the order through.
     */
    protected void showOrder(Order orderResult) {
        if (orderResult == null) {
            Logger.error(new String[]{"订单对象为NULL"});
        } else {
            //判断订单是否属于当前登录用户
            String transportId = orderResult.transportId;
            String belong = AccountCache.getAccount(getActivity()).belong;
            if (belong != null && transportId != null && !belong.equals(transportId)) {//订单不属于当前登录账号,不允许查看
                showToast(R.string.str_order_no_auth);
                getActivity().finish();
            } else {
                // The field must be set before showOrderData, because showGoodsSourceInfo hands
                // this field, not its argument, to the goods adapter.
                order = orderResult;

                // Orders passing checkIsAssOrder hide the normal quote block and show the carrier
                // entry per hasCarriers; all others hide the entry and show the quote block.
                if (order.checkIsAssOrder()) {
                    normalQuoteLayout.setVisibility(View.GONE);
                    updateCarrierEntry();
                } else {
                    preNexCarrierLayout.setVisibility(View.GONE);
                    normalQuoteLayout.setVisibility(View.VISIBLE);
                }

                orderNoText.setText(orderResult.orderNo);
                orderTypeDescText.setText(orderResult.showOrderTypeDesc(getContext()));
                orderStatusText.setText(order.showOrderStatusDes(appContext));

                showOrderData(order);
            }
        }
    }

    /**
     * Base pay is the quotation's transport price, replaced by the final pay amount when that is
     * nonzero: transPrice 800 with finallyPayAmount 750 gives 750. Null values count as 0.
     */
    protected void showFeeDetail(Order orderObj) {
        Logger.debug(">> showOrderFeeDetail", new String[0]);
        if (orderObj != null) {
            /**
             * 订单总费用：基础运费（最终金额，可能有调整） + 保价费
             */
            double basePay = 0;
            if (orderObj.quotation != null) {
                basePay = orderObj.quotation.transPrice == null ? 0 : orderObj.quotation.transPrice.doubleValue();
            }

            double resultAmt = orderObj.finallyPayAmount == null ? 0 : orderObj.finallyPayAmount;
            if (resultAmt != 0) {
                basePay = resultAmt;
            }

            String amountText = NumberFormatUtils.formatMoney(getActivity(), basePay);
            // A zero base hides the price and total rows, but fillFeeInfo below can show the total
            // again: base 0 with poundage 5 gives a visible total of 5.
            if (basePay == 0) {
                transPriceLayout.setVisibility(View.GONE);
                totalFeeLayout.setVisibility(View.GONE);
            } else {
                transPriceLayout.setVisibility(View.VISIBLE);
            }
            transPriceText.setText(amountText);

            payTypeText.setText(orderObj.showPayType(appContext));

            payStatusText.setVisibility(View.GONE);
            // Pay status is shown only for pay type "01" and hidden otherwise.
            if ("01".equals(orderObj.payType)) {
                payStatusText.setVisibility(View.VISIBLE);
                payStatusText.setText(orderObj.showPayDes(appContext));
            }

            //填充保价信息等
            fillFeeInfo(orderObj, basePay, true);
        }
    }


    /**
     * Order matters: arguments supply totalVolume for the adapter, and the adapter must exist
     * before loadData's replies call refreshGoods.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.order_detail_activity);
        readArguments();
        setupGoodsList();
        loadData();
    }

    /**
     * requestParam is rebuilt from orderNo on each call, so a reload always queries the current
     * number; the carrier query is sent first, but its reply can arrive in either order.
     */
    @Override
    protected void loadData() {
        requestParam = new Order();
        requestParam.orderNo = orderNo;
        loadCarrierInfo();
        loadOrderDetail();
    }

    /**
     * Failure path of the detail query. A zero rcode with no data means the order does not exist,
     * so the screen closes. Any other failure has its message replaced with a generic one before
     * handleResult; the log line records the server's message first.
     */
    @Override
    public void saveOrderResult(ResultEntityV2<Order> result) {
        Logger.debug(new String[]{"获取订单详情数据失败-server", result.resultMsg});

        if (result.rcode != null && result.rcode == 0 && result.data == null) {
            //代表后台接口没有对应的数据
            showToast(R.string.str_order_no_notExist);
            getActivity().finish();
        } else {
            result.resultMsg = getString(R.string.order_get_detail_error);
            handleResult(result);
        }
    }

    /**
     * Carrier failures get a generic message; the carrier entry is left as it was.
     */
    @Override
    public void carrierResult(ResultEntityV2<CarrierInfo> result) {
        result.resultMsg = getString(R.string.str_get_carrier_error);
        handleResult(result);
    }

    @Override
    public void onSaveDone() {
        showToast(R.string.str_order_no_auth);
        getActivity().finish();
    }

    /**
     * An explicit orderNo argument takes precedence over the number inside the serialized order.
     * With neither, the activity is asked to finish.
     */
    protected void readArguments() {
        Serializable orderObj = getArguments().getSerializable("order");
        totalVolume = getArguments().getDouble("orderTotalVolume", 0.0);
        orderNo = getArguments().getString("orderNo");
        if (orderObj != null && orderObj instanceof Order) {
            argOrder = (Order) orderObj;
            if (TextUtils.isEmpty(orderNo)) {
                orderNo = argOrder.orderNo;
            }
        }

        if (TextUtils.isEmpty(orderNo)) {
            Logger.error(new String[]{"orderNo is empty"});
            getActivity().finish();
        }
    }

    /**
     * The adapter starts with no data; rows arrive through refreshGoods once the detail reply is
     * shown.
     */
    protected void setupGoodsList() {
        goodsAdapter = new TransGoodsAdapter(getActivity(), null, totalVolume, true);
        goodsListView.setAdapter(goodsAdapter);
    }

    protected void updateCarrierEntry() {
        if (hasCarriers) {
            preNexCarrierLayout.setVisibility(View.VISIBLE);
        } else {
            preNexCarrierLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches whichever presenters were created so their replies no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderLoader != null) {
            orderLoader.detachView();
        }
        if (carrierLoader != null) {
            carrierLoader.detachView();
        }
    }

    /**
     * Does nothing until an order has been loaded.
     */
    public void showPreNexCarrier(View view) {
        if(order!=null) {
            OrderNavigator.startPreCarrierList(getActivity(), order);
        }
    }

    /**
     * Passes the current order, which is null until the detail reply has been accepted.
     */
    public void toOrderGoodsDetail(View view) {
        OrderNavigator.startOrderGoodsDetail(getContext(), order, totalVolume);
    }

    public void toStatus(View view) {
        navigate(OrderTrackDetail.class);
    }
}
