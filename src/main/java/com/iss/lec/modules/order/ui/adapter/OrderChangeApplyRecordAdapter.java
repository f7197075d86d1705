/*
 * Renders one change-application record per row. Each row shows the application type, number,
 * time, courier, audit result and rejection reason, plus the new receiver, phone, delivery method
 * and address. Rows are reused, so convert first hides the optional sections and blanks the text
 * views, then reveals only what the record's auditType, delivery, shipper and auditOpinion call
 * for. Type '1' keeps the delivery and address sections hidden. Type '2' shows the delivery method
 * and, for delivery '02', the new address. Any other type is logged and leaves both sections
 * hidden.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.DateUtils;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.ua.common.intf.ui.CommonAdapter;
import com.iss.ua.common.util.log.Logger;

import java.util.List;

/**
 * 更改申请
 */
public class OrderChangeApplyRecordAdapter extends CommonAdapter<OrderChangeApplyRecord> {

    public OrderChangeApplyRecordAdapter(Context context, List<OrderChangeApplyRecord> datas) {
        super(context, R.layout.order_change_apply_record_item, datas);
    }

    @Override
    public void convert(CommonAdapter.ViewHolder holder, OrderChangeApplyRecord orderChangeApplyRecord, int position) {
        TextView tvOrderNo = (TextView) holder.getView(R.id.tv_order_no);
        TextView tvOrderChangeTime = (TextView) holder.getView(R.id.tv_order_change_time);
        TextView tvOrderApplyShipper = (TextView) holder.getView(R.id.tv_order_apply_shipper);
        TextView tvOrderApplyShipperName = (TextView) holder.getView(R.id.tv_order_apply_shipper_name);
        TextView tvOrderChangeType = (TextView) holder.getView(R.id.tv_order_change_type);
        TextView tvOrderApplyResult = (TextView) holder.getView(R.id.tv_order_apply_result);
        TextView tvOrderRejectDesc = (TextView) holder.getView(R.id.tv_order_reject_desc);
        TextView tvOrderNewReceiver = (TextView) holder.getView(R.id.tv_order_new_receiver);
        TextView tvOrderReceiverNewTel = (TextView) holder.getView(R.id.tv_order_receiver_new_tel);
        TextView tvOrderNewDeliveryType = (TextView) holder.getView(R.id.tv_order_new_deliveryType);
        TextView tvReceiverNewPt = (TextView) holder.getView(R.id.tv_receiver_new_addr);
        LinearLayout layoutNewDeletypeContainer = (LinearLayout) holder.getView(R.id.ll_delivery_change);
        LinearLayout layoutRejectReasonContainer = (LinearLayout) holder.getView(R.id.ll_apply_desc);
        LinearLayout layoutNewReceiverAddrContainer = (LinearLayout) holder.getView(R.id.ll_receiver_new_addr);


        // Resets the row to its hidden, blank state so a reused row cannot show sections of the
        // previous record. layoutRejectReasonContainer and tvOrderNo need no reset here because
        // they are set on every bind below.
        layoutNewReceiverAddrContainer.setVisibility(View.GONE);
        layoutNewDeletypeContainer.setVisibility(View.GONE);
        tvOrderApplyShipper.setVisibility(View.GONE);
        tvReceiverNewPt.setText("");

        tvOrderChangeTime.setText("");
        tvOrderApplyShipperName.setText("");
        tvOrderApplyShipper.setText("");
        tvOrderChangeType.setText("");
        tvOrderApplyResult.setText("");
        tvOrderRejectDesc.setText("");


        tvOrderNewReceiver.setText("");
        tvOrderReceiverNewTel.setText("");
        tvOrderNewDeliveryType.setText("");

        // The check is needed because a switch on a null String throws NullPointerException. A
        // null type skips the switch and leaves both sections hidden.
        if (orderChangeApplyRecord.auditType != null) {// 申请类型,1：改约,2:更改收货方式
            switch (orderChangeApplyRecord.auditType) {
                case "1"://改约
                    layoutNewDeletypeContainer.setVisibility(View.GONE);
                    layoutNewReceiverAddrContainer.setVisibility(View.GONE);
                    break;
                case "2"://更改收货方式
                    layoutNewDeletypeContainer.setVisibility(View.VISIBLE);
                    // Only delivery '02' reveals the address line; other delivery values under
                    // type '2' show the method without an address.
                    if ("02".equals(orderChangeApplyRecord.delivery)) {
                        layoutNewReceiverAddrContainer.setVisibility(View.VISIBLE);
                        //更改申请
                        if (orderChangeApplyRecord.shippingAddress != null) {
                            // E.g. shippingAddress 'X' with details 'Y' gives 'XY', with no
                            // separator. Empty details leave just 'X'. A null shippingAddress
                            // leaves the line blank even though it is visible.
                            String recieiverAddr = orderChangeApplyRecord.shippingAddress;
                            if (!TextUtils.isEmpty(orderChangeApplyRecord.shippingAddressDetails)) {
                                recieiverAddr += orderChangeApplyRecord.shippingAddressDetails;
                            }
                            tvReceiverNewPt.setText(recieiverAddr);
                        }
                    }
                    // The delivery method text is set for any delivery value under type '2',
                    // including '02'.
                    tvOrderNewDeliveryType.setText(Order.showDeliveryType(getContext(), orderChangeApplyRecord.delivery));//到达方式
                    break;
                // An unknown type is only logged; both sections stay hidden from the reset above.
                default:
                    Logger.error("错误的auditType: " + orderChangeApplyRecord.auditType);
                    break;
            }
        }
        // Receiver and telephone are set for every record, not only for type '2'.
        tvOrderNewReceiver.setText(orderChangeApplyRecord.receiver);////  新收货人
        tvOrderReceiverNewTel.setText(orderChangeApplyRecord.telephone);// 新收货人电话

        // XML第一栏
        tvOrderChangeType.setText(orderChangeApplyRecord.showAuditType(getContext()));// 申请类型
        tvOrderNo.setText(orderChangeApplyRecord.bizNo);// 运单号
        tvOrderChangeTime.setText(DateUtils.stripFraction(orderChangeApplyRecord.createDate));// 申请时间
        // The courier id view stays hidden from the reset when shipper is null or empty.
        if (!TextUtils.isEmpty(orderChangeApplyRecord.shipper)) {
            tvOrderApplyShipper.setVisibility(View.VISIBLE);
            tvOrderApplyShipper.setText(orderChangeApplyRecord.shipper);// 送货员工号
        }
        tvOrderApplyShipperName.setText(orderChangeApplyRecord.shipperName);// 送货员
        tvOrderApplyResult.setText(orderChangeApplyRecord.showAuditResult(getContext()));// 审核结果描述
        // Visibility is decided on every bind, which is why this container is not reset at the
        // top.
        layoutRejectReasonContainer.setVisibility(TextUtils.isEmpty(orderChangeApplyRecord.auditOpinion) ? View.GONE : View.VISIBLE);// 拒绝原因
        tvOrderRejectDesc.setText(orderChangeApplyRecord.auditOpinion);// 拒绝原因
    }
}
