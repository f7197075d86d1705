/*
 * Shows one assigned order, loaded by its serial number, and lets the carrier accept or reject it.
 * onCreate reads the "orderNo" and "orderIsPush" extras and calls requestDetail. Its request uses
 * code 902, and DetailCallback hands the returned order to fillOrder, which fills each screen
 * section in turn. The accept and reject buttons go through onOperateClick to updateAgreeStatus,
 * which uses code 904. On success it returns RESULT_OK and closes the page. Both requests reuse
 * the inherited requestEntity and netTask fields, and each callback clears netTask when its result
 * arrives.
 */
package com.iss.lec.modules.orderassign.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.component.NoScrollListView;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.FixGridLayout;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.home.ui.MainActivity;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.GoodsInfoVo;
import com.iss.lec.sdk.entity.subentity.OrderAssMatter;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderAssignDetail extends LecAppBaseActivity<OrderAssign> {
    /**
     * Set only by fillOrder after a successful detail load, so it stays null until then and
     * onGoodsDetail does nothing before that.
     */
    private OrderAssign orderAssign;
    /**
     * Comes from the "orderNo" intent extra and is sent as serialNo in both the detail request and
     * the status update.
     */
    private String orderNo;
    @ViewInject(id = R.id.tv_order_detail_start)
    private TextView startAddrView;
    @ViewInject(id = R.id.tv_order_detail_end)
    private TextView endAddrView;
    /**
     * Bound to the deliveryType view id, but fillBasicInfo sets its checked state from
     * isToDoorRecieve.
     */
    @ViewInject(id = R.id.tv_order_goods_deliveryType)
    private CheckBox pickupTypeBox;
    /**
     * Bound to the pickupType view id, but fillBasicInfo sets its checked state from isToDoorSend.
     */
    @ViewInject(id = R.id.tv_order_goods_pickupType)
    private CheckBox deliveryTypeBox;

    @ViewInject(id = R.id.ck_order_detail_need_invoice)
    private CheckBox invoiceBox;

    @ViewInject(id = R.id.tv_order_sender_contents)
    private TextView senderNameView;

    @ViewInject(id = R.id.tv_order_receiver_contents)
    private TextView receiverNameView;
    @ViewInject(id = R.id.tv_order_sender_tels)
    private TextView senderPhoneView;
    @ViewInject(id = R.id.tv_order_receiver_tels)
    private TextView receiverPhoneView;
    @ViewInject(id = R.id.tv_order_mark)
    private TextView remarkView;

    @ViewInject(id = R.id.ll_order_goods_matters)
    private LinearLayout goodsMattersLayout;
    @ViewInject(id = R.id.fl_order_goods_matters)
    private FixGridLayout goodsMattersGrid;

    @ViewInject(id = R.id.tv_trans_type_desc)
    private TextView productTypeView;

    @ViewInject(click = "toTransDetail", id = R.id.rl_trans)
    private RelativeLayout transLayout;

    @ViewInject(id = R.id.tv_trans_type)
    private TextView transTypeView;

    /**
     * Copied from the loaded order by fillOrder and passed to GoodsDetailActivity by
     * toGoodsDetail.
     */
    private List<GoodsInfoVo> goodsInfoList;
    /**
     * Holds the same order object as orderAssign once a load succeeds; toTransDetail passes it on
     * and may pass null if tapped before the load.
     */
    private OrderAssign transAssign;

    /**
     * Permission map from the detail response, stored even when rcode reports an error;
     * toGoodsDetail checks it.
     */
    private Map<String, Boolean> authMap;

    @ViewInject(id = R.id.tv_plan_send_goods_time)
    private TextView planSendTimeView;

    @ViewInject(id = R.id.tv_order_detail_last_recive_time)
    private TextView lastReceiveTimeView;
    @ViewInject(id = R.id.tv_order_detail_attr_pick_up_time)
    private TextView pickUpTimeView;

    @ViewInject(id = R.id.tv_order_ass_time_length)
    private TextView transTimeLengthView;
    @ViewInject(id = R.id.sv_order_detail)
    private ScrollView scrollView;
    @ViewInject(id = R.id.ll_order_operate)
    private LinearLayout operateLayout;

    @ViewInject(id = R.id.tv_order_no)
    private TextView orderNoView;

    @ViewInject(id = R.id.tv_order_status)
    private TextView statusView;

    @ViewInject(id = R.id.tv_order_goods_payType)
    private TextView payTypeView;

    @ViewInject(id = R.id.tv_order_change_insurance_type)
    private TextView insuranceTypeView;

    @ViewInject(id = R.id.tv_order_fee_trans_price)
    private TextView feeView;

    @ViewInject(id = R.id.tv_carrier)
    private TextView carrierView;

    @ViewInject(id = R.id.ll_up_carrier)
    private LinearLayout upCarrierLayout;

    @ViewInject(id = R.id.lv_up_carrier)
    private NoScrollListView upCarrierList;

    @ViewInject(id = R.id.ll_next_carrier)
    private LinearLayout nextCarrierLayout;

    @ViewInject(id = R.id.lv_next_carrier)
    private NoScrollListView nextCarrierList;

    @ViewInject(click = "toGoodsDetail", id = R.id.tv_to_goods_detail)
    private TextView goodsDetailView;

    @ViewInject(id = R.id.lv_assign_goods_info)
    private NoScrollListView goodsListView;

    @ViewInject(id = R.id.gsw_shipper_info)
    private GoodsShipperWidget shipperWidget;

    private void fillOrder(OrderAssign order) {
        // A null order is only logged, so every view keeps its layout defaults.
        if (null == order) {
            Logger.error("订单对象为NULL");
        } else {
            this.orderAssign = order;
            this.goodsInfoList = order.goodsInfo;
            // The section order does not matter for correctness, because each helper writes to its
            // own views.
            updateOperateVisibility(order);
            fillBasicInfo(order);
            showFees(order);
            fillGoodsMatters(order.transportRequire);
            fillOtherInfo(order);
            showCarriers(order);
            showGoodsList(order.goodsInfo);
        }
    }

    private void fillGoodsMatters(List<OrderAssMatter> goodsMatters) {
        // A null or empty list hides the whole section and inflates nothing.
        if (goodsMatters == null || goodsMatters.size() < 1) {
            goodsMattersLayout.setVisibility(View.GONE);
            return;
        } else {
            goodsMattersLayout.setVisibility(View.VISIBLE);
        }

        OrderAssMatter currentMatter;
        LayoutInflater inflater = getLayoutInflater();
        CheckBox cb;
        for (int i = 0; i < goodsMatters.size(); i++) {
            currentMatter = goodsMatters.get(i);
            // Matters whose attribute text is empty get no checkbox, so the grid can hold fewer
            // entries than the list.
            if (!TextUtils.isEmpty(currentMatter.getAttrStr(OrderAssignDetail.this))) {
                // Each entry is inflated without a parent and appended to the grid; earlier
                // children are not removed first.
                View view = inflater.inflate(R.layout.order_assign_goods_matter, null, false);
                cb = (CheckBox) view.findViewById(R.id.ck_goods_matter);
                cb.setText(currentMatter.getAttrStr(OrderAssignDetail.this));
                cb.setTextColor(getResources().getColor(R.color.c_666666));
                // Any nonzero isChecked value counts as checked, for example 2.
                cb.setChecked(currentMatter.isChecked != 0);
                goodsMattersGrid.addView(view);
            }
        }
    }


    /**
     * The status becomes carrierAgreeStatus (OrderAssign.AgreeStatus), as onOperateClick passes it.
     * Only the serial number and the status are sent, with request code 904.
     */
    private void updateAgreeStatus(int status) {
        // A fresh entity carries only the two fields set below, not any fields left over from the
        // detail request.
        requestEntity = new OrderAssign();
        requestEntity.serialNo = orderNo;

        requestEntity.carrierAgreeStatus = status;

        // The callback clears netTask, so this field is non-null only while the update is in
        // flight.
        netTask = new DriverBaseNetTask<>(appContext,
                new StatusUpdateCallback(), 904);

        netTask.execute(requestEntity);
    }

    /**
     * Handles the reply to the accept or reject request; only rcode 0 counts as success.
     */
    private final class StatusUpdateCallback implements ResultListener<OrderAssign> {

        @Override
        public void onResult(ResultEntityV2<OrderAssign> result) {
            netTask = null;
            hideLoading();
            if (null != result) {
                // rcode is boxed, so the null check comes first to avoid an unboxing
                // NullPointerException.
                if (null != result.rcode && result.rcode == 0) {
                    showToast(R.string.order_update_order_success);
                    // RESULT_OK tells the calling screen that the order's status changed before
                    // this page closes.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Logger.debug("物流方案状态更新失败-server", result.resultMsg);
                    // The server message is logged, then replaced by the local error text before
                    // handleResult receives the result.
                    result.resultMsg = getString(R.string.order_update_order_error);
                    handleResult(result);
                }
            } else {
                // A null result only shows a toast, and the page stays open.
                Logger.debug("物流方案状态更新失败-error");
                showToast(R.string.order_update_order_error);
            }
        }

        @Override
        public void onFinish() {
            showLoading();
        }
    }


    /**
     * show carrier list
     */
    private void showCarriers(OrderAssign order) {
        // Each carrier list is shown only when non-empty. carrierView is made visible if either
        // list is, and is never hidden here.
        if ((order.upCarrierInfo != null && order.upCarrierInfo.size() > 0)) {
            OrderAssignCarrierAdapter upCarrierAdapter = new OrderAssignCarrierAdapter(OrderAssignDetail.this, order.upCarrierInfo);
            upCarrierList.setAdapter(upCarrierAdapter);
            upCarrierLayout.setVisibility(View.VISIBLE);
            carrierView.setVisibility(View.VISIBLE);
        } else {
            upCarrierLayout.setVisibility(View.GONE);
        }

        if ((order.nextCarrierInfo != null && order.nextCarrierInfo.size() > 0)) {
            OrderAssignCarrierAdapter nextCarrierAdapter = new OrderAssignCarrierAdapter(OrderAssignDetail.this, order.nextCarrierInfo);
            nextCarrierList.setAdapter(nextCarrierAdapter);
            nextCarrierLayout.setVisibility(View.VISIBLE);
            carrierView.setVisibility(View.VISIBLE);
        } else {
            nextCarrierLayout.setVisibility(View.GONE);
        }
    }

    private void updateOperateVisibility(OrderAssign order) {
        // Only missionStatus 0 shows the accept and reject bar; any other value hides it.
        if (order.missionStatus == 0) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    private void showFees(OrderAssign order) {
        Logger.trace(">> showOrderFeeDetail");
        if (null != order) {
            String totalFee = NumberFormatUtils.formatMoney(this, order.tolPrice);
            feeView.setText(totalFee);
            payTypeView.setText(order.showPayMethod(appContext));
            insuranceTypeView.setText(order.showInsuredStatus(appContext));

            // A null businessType leaves both the transport type and the product type views
            // unchanged.
            if (order.businessType != null) {
                transTypeView.setText(order.showBusinessType(this));
                // The product type line appears only for these two business codes and is hidden
                // for every other code.
                if ("ZHONG_TIE_GAO_TIE".equals(order.businessType) || "ZHONG_TIE_PU_TONG".equals(order.businessType)) {
                    productTypeView.setText(order.showProductType(OrderAssignDetail.this));
                    productTypeView.setVisibility(View.VISIBLE);
                } else {
                    productTypeView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Read from the "orderIsPush" extra; it decides whether finishPage reopens MainActivity.
     */
    private boolean isPush = false;

    private void fillOtherInfo(OrderAssign orderAssign) {
        Logger.trace(" >> fillOtherInfo");
        // Null plan times are shown as empty text.
        planSendTimeView.setText(orderAssign.planSendTime == null ? "" : orderAssign.planSendTime);
        lastReceiveTimeView.setText(orderAssign.planRecieveTime == null ? "" : orderAssign.planRecieveTime);

        // Only the value 1 means an invoice is needed; 0 or any other value shows the not-needed
        // text, unchecked.
        if (1 == orderAssign.isNeedInvoice) {
            invoiceBox.setChecked(true);
            invoiceBox.setText(R.string.need_invoice);
        } else {
            invoiceBox.setText(R.string.need_not_invoice);
            invoiceBox.setChecked(false);
        }

        // transitTime is formatted into the order_trans_time_length string resource.
        transTimeLengthView.setText(getString(R.string.order_trans_time_length,
                orderAssign.transitTime));
        remarkView.setText(orderAssign.remark);
    }

    @Override
    public void finishPage() {
        if (isPush) {
            openMainOrderTab();
        }
        finish();
    }

    private void openMainOrderTab() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
        // MainActivity starts as the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The extra carries the view id of the order tab, which MainActivity reads under this key.
        intent.putExtra("com.iss.lec.TAB_IDX", R.id.tv_main_tab_order);
        startActivity(intent);
    }

    private void initTitle() {
        setTitleButtons(R.drawable.ic_common_title_back, 0, 0, 0);
        setTitleText(R.string.order_ass_detail_title);
    }

    private void requestDetail() {
        // The detail request sends only the serial number, with request code 902.
        requestEntity = new OrderAssign();
        requestEntity.serialNo = orderNo;

        netTask = new DriverBaseNetTask<>(appContext,
                new DetailCallback(), 902);

        netTask.execute(requestEntity);
    }

    private final class DetailCallback implements ResultListener<OrderAssign> {

        @Override
        public void onResult(ResultEntityV2<OrderAssign> result) {
            netTask = null;
            hideLoading();
            if (null != result) {
                // The permission map is saved before the rcode check, so it is kept even for error
                // replies.
                authMap = result.authEntitys;
                if (null != result.rcode && result.rcode == 0) {
                    fillOrder(result.data);
                    // transAssign is set after fillOrder and refers to the same object that
                    // fillOrder stored in orderAssign.
                    transAssign = result.data;
                } else {
                    Logger.debug("获取订单详情数据失败-server", result.resultMsg);
                    result.resultMsg = getString(R.string.order_get_detail_error);
                    handleResult(result);
                }
            } else {
                Logger.debug("获取订单详情数据失败-error");
                showToast(R.string.order_get_detail_error);
            }
        }

        @Override
        public void onFinish() {
            showLoading();
        }
    }

    void fillBasicInfo(OrderAssign order) {
        orderNoView.setText(order.serialNo);
        statusView.setText(order.showOrderAssStatusDes(appContext));

        shipperWidget.setShipperName(order.senderAccount);
        shipperWidget.setShippeNameAuthDefault(true);

        String startAddr = TextUtils.isEmpty(order.startAddr) ? "" : order.startAddr;
        // Region and street are joined with no separator, for example "A" and "B" give "AB". A
        // missing part adds nothing.
        String senderAddr = startAddr
                + (TextUtils.isEmpty(order.senderAddr) ? "" : order.senderAddr);

        // Empty names and phones show the R.string.empty placeholder, while empty addresses become
        // "".
        String senderName = TextUtils.isEmpty(order.sender) ? getString(R.string.empty) : order.sender;
        String senderPhone = TextUtils.isEmpty(order.senderPhone) ? getString(R.string.empty) : order.senderPhone;

        senderNameView.setText(senderName);
        startAddrView.setText(senderAddr);
        senderPhoneView.setText(senderPhone);

        String endAddr = TextUtils.isEmpty(order.endAddr) ? "" : order.endAddr;
        String recieverAddr = endAddr + (TextUtils.isEmpty(order.recieverAddr) ? "" : order.recieverAddr);

        endAddrView.setText(recieverAddr);
        String receiverName = TextUtils.isEmpty(order.reciever) ? getString(R.string.empty) : order.reciever;
        receiverNameView.setText(receiverName);
        String receiverPhone = TextUtils.isEmpty(order.recieverPhone) ? getString(R.string.empty) : order.recieverPhone;
        receiverPhoneView.setText(receiverPhone);

        // Only the value 1 checks either box.
        deliveryTypeBox.setChecked(1 == order.isToDoorSend);
        pickupTypeBox.setChecked(1 == order.isToDoorRecieve);
    }

    public void showGoodsList(List<GoodsInfoVo> goodsDetailList) {

        // With no goods, the goods-detail link is hidden and the list is left without an adapter.
        if (goodsDetailList != null && goodsDetailList.size() > 0) {

            OrderAssignGoodsInfoAdapter adapter = new OrderAssignGoodsInfoAdapter(OrderAssignDetail.this, goodsDetailList);
            goodsListView.setAdapter(adapter);
        } else {
            goodsDetailView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_assign_detail);
        initTitle();

        orderNo = getIntent().getStringExtra("orderNo");
        isPush = getIntent().getBooleanExtra("orderIsPush", false);
        // Without a serial number, the error is logged and nothing is requested, so the page shows
        // only layout defaults.
        if (TextUtils.isEmpty(orderNo)) {
            Logger.error("OrderAssDetail intent serialNo is null or empty");
        } else {
            if (isPush) {
                // For push launches, the title back button is rerouted through finishPage so that
                // it reopens the main screen.
                backButton.setOnClickListener(null);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishPage();
                    }
                });
            }
            requestDetail();
        }
    }

    public void onGoodsDetail(View v) {
        // Does nothing until a detail load has succeeded; it opens OrderAssignGoodsDetail with the
        // loaded serial number.
        if (orderAssign != null) {
            Intent intent = new Intent(this, OrderAssignGoodsDetail.class);
            intent.putExtra("orderNo", orderAssign.serialNo);
            startActivity(intent);
        }
    }

    /**
     * Both buttons share onOperateClick, which tells them apart by comparing view identity.
     */
    @ViewInject(click = "onOperateClick", id = R.id.btn_order_voice_accept)
    private Button acceptButton;

    @ViewInject(click = "onOperateClick", id = R.id.btn_order_voice_reject)
    private Button rejectButton;

    private boolean resultChanged = false;

    public void onOperateClick(View v) {
        if (v == acceptButton) {
            updateAgreeStatus(OrderAssign.AgreeStatus.AGREE_YES);
        } else if (v == rejectButton) {
            updateAgreeStatus(OrderAssign.AgreeStatus.AGREE_NO);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // RESULT_OK is set here only when resultChanged is true.
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
    }

    public void toGoodsDetail(View v) {
        // Opens the goods list only if authMap grants this permission string; otherwise the tap
        // does nothing.
        if (PermissionUtil.hasPermission(authMap, "com.isoftstone.hyec.homePage.carry.preOrder:find")) {
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            // The cast succeeds only if the list's runtime class implements Serializable, and a
            // null list is passed through as null.
            intent.putExtra("assign_goods_datail", (Serializable) goodsInfoList);
            startActivity(intent);
        }
    }

    public void toTransDetail(View v) {
        // The transport screen opens whether or not the detail has loaded yet.
        Intent intent = new Intent(this, AssignTransActivity.class);
        intent.putExtra("trans_assign_info", transAssign);
        startActivity(intent);
    }
}
