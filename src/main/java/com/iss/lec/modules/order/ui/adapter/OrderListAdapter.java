/*
 * Renders each Order as one row of the order list: number, type, status, price, pay state,
 * shipper, route, goods and the action buttons of OrderOperationButtonWidget. convert fills the
 * header fields, hands price, pay and goods data to bindOrderDetails, and then gives the button
 * widget the price label, the shipper view, and the order with its callback and permission map, in
 * that order. A tap on the row opens the detail screen only when the permission map grants the
 * order-query key; otherwise the callback receives a no-permission message. The permission map
 * lives in a field set through setPermissions and is read on every bind, so it should be set
 * before rows are bound.
 */
package com.iss.lec.modules.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.order.widget.OrderActionHandler;
import com.iss.lec.modules.order.widget.OrderOperationButtonWidget;
import com.iss.lec.sdk.entity.subentity.Goods;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.lec.sdk.entity.subentity.SourceGoods;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.intf.ui.MultiLayoutAdapter;

import java.util.List;
import java.util.Map;

/**
 * @ClassName OrderListAdapter
 * @function 订单列表展示页面
 */

public class OrderListAdapter extends MultiLayoutAdapter<Order> {
    /**
     * Null until setPermissions is called; it is passed unchanged to PermissionUtil and to the
     * button widget.
     */
    private Map<String, Boolean> permissions;
    /**
     * Receives the button widget's actions and the no-permission message from row taps; it may be
     * null, which the tap handler checks.
     */
    private OrderActionHandler.OrderActionListener operationCallback;

    public OrderListAdapter(Context context, List<Order> mItems, OrderActionHandler.OrderActionListener operationCallback) {
        super(context, mItems);
        this.operationCallback = operationCallback;
    }

    /**
     * 绑订单的一些信息
     *
     * @param order
     * @param viewHolder
     * @param operEventWidget
     */
    private void bindOrderDetails(Order order, MultiLayoutAdapter.ViewHolder viewHolder, OrderOperationButtonWidget operEventWidget) {
        TextView tvOrderPrice = (TextView) viewHolder.getView(R.id.tv_order_item_price);
        TextView tvOrderPriceLabel = (TextView) viewHolder.getView(R.id.tv_order_item_label_price);

        GoodsShipperWidget gswShipperView = (GoodsShipperWidget) viewHolder.getView(R.id.gsw_shipper_info);

        TextView tvOrderItemStartLocate = (TextView) viewHolder.getView(R.id.tv_order_item_startLocate);
        TextView tvOrderItemEndLocate = (TextView) viewHolder.getView(R.id.tv_order_item_endLocate);
        TextView tvOrderItemWeight = (TextView) viewHolder.getView(R.id.tv_order_item_weight);
        TextView tvOrderItemVolume = (TextView) viewHolder.getView(R.id.tv_order_item_volume);
        TextView tvOrderItemType = (TextView) viewHolder.getView(R.id.tv_order_item_goods_type);

        TextView tvOrderPayType = (TextView) viewHolder.getView(R.id.tv_order_pay_type_desc);
        TextView tvOrderisPay = (TextView) viewHolder.getView(R.id.tv_order_isPay);
        TextView tvOrderAdjustAmount = (TextView) viewHolder.getView(R.id.tv_order_adjustAmount);
        tvOrderisPay.setVisibility(View.GONE);
        tvOrderAdjustAmount.setVisibility(View.GONE);

        tvOrderPrice.setVisibility(View.VISIBLE);
        tvOrderPriceLabel.setVisibility(View.VISIBLE);

        tvOrderPayType.setText("");
        if ("10".equals(order.orderStatus)) {
            tvOrderPayType.setVisibility(View.GONE);
        } else {
            tvOrderPayType.setVisibility(View.VISIBLE);
            String stPayType = order.showPayType(getContext());
            tvOrderPayType.setText(getContext().getString(R.string.order_pay_type_desc, stPayType));
        }

        Quotation quotation = order.quotation;
        if (quotation != null) {
            SourceGoods sourceGoods = quotation.sourceGoods;
            double dTransPrice = order.calTransPrice();
            // A missing insured poundage counts as 0, so the sum below is then just the trans
            // price.
            double dInsuredPoundage =  order.insuredPoundage == null ? 0 : order.insuredPoundage;

            if (dTransPrice == 0) {// 不显示运费
                tvOrderPrice.setVisibility(View.GONE);
                tvOrderPriceLabel.setVisibility(View.GONE);

                if (!"10".equals(order.orderStatus)) {
                    operEventWidget.setPayInfos(tvOrderisPay, tvOrderAdjustAmount, 0);
                }
            } else if ("10".equals(order.orderStatus)) {
                tvOrderPrice.setText(NumberFormatUtils.formatMoney(getContext(), dTransPrice));
            } else {
                double orderPrice = dTransPrice + dInsuredPoundage;
                tvOrderPrice.setText(NumberFormatUtils.formatMoney(getContext(), orderPrice));
                operEventWidget.setPayInfos(tvOrderisPay, tvOrderAdjustAmount, orderPrice);
            }

            if (sourceGoods != null) {
                gswShipperView.setShippeNameAuth(sourceGoods.owner);
                // The credit image is set only when both the owner and its credit level exist,
                // while setShippeNameAuth is called even with a null owner.
                if (sourceGoods.owner != null && sourceGoods.owner.creditLevel != null) {
                    gswShipperView.setShippeCredit(sourceGoods.owner.creditLevel.creditImgUrl);
                }
                tvOrderItemStartLocate.setText(sourceGoods.startAddr);
                tvOrderItemEndLocate.setText(sourceGoods.endAddr);

                Goods goods = sourceGoods.goods;
                // The weight is divided by 1000 before formatting, so 12500 is formatted as 12.5;
                // a null weight shows "0".
                String stWeightDesc = goods.weight == null ? "0" : NumberFormatUtils.formatNumber((goods.weight.doubleValue() / 1000.0), "###,###.####");
                tvOrderItemWeight.setText(getContext().getResources().getString(R.string.order_weight_des, stWeightDesc));

                tvOrderItemType.setText(goods.type);
                // Hidden first so that only goods with a volume show the volume line.
                tvOrderItemVolume.setVisibility(View.GONE);

                if (goods.volume != null) {
                    tvOrderItemVolume.setVisibility(View.VISIBLE);
                    String stTotalVolume = NumberFormatUtils.formatNumber(goods.volume, "###,###.####");
                    tvOrderItemVolume.setText(getContext().getResources().getString(R.string.order_goods_totalVolume_des, stTotalVolume));
                }
            }
        }
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.order_list_item;
    }

    @Override
    public void convert(MultiLayoutAdapter.ViewHolder viewHolder, final Order order, int position) {

        TextView tvOrderNo = (TextView) viewHolder.getView(R.id.tv_order_item_oderno);
        TextView tvOrderType = (TextView) viewHolder.getView(R.id.tv_order_type_desc);
        TextView tvOrderStatus = (TextView) viewHolder.getView(R.id.tv_order_item_status);

        TextView tvOrderPriceLabel = (TextView) viewHolder.getView(R.id.tv_order_item_label_price);

        OrderOperationButtonWidget operEventWidget = (OrderOperationButtonWidget) viewHolder.getView(R.id.operationBtns);

        GoodsShipperWidget gswShipperView = (GoodsShipperWidget) viewHolder.getView(R.id.gsw_shipper_info);
        // Made visible on each bind; its tap runs the map action attached at the end of convert.
        gswShipperView.mapText.setVisibility(View.VISIBLE);

        tvOrderNo.setText(order.orderNo);
        tvOrderType.setText("");
        tvOrderType.setText(order.showOrderTypeDesc(getContext()));
        tvOrderPriceLabel.setText(R.string.str_order_price);

        tvOrderStatus.setText(order.showOrderStatusDes(getContext()));


        // The widget receives the price label below only after this call has set the label's
        // visibility for this order.
        this.bindOrderDetails(order, viewHolder, operEventWidget);

        operEventWidget.setPriceLabelDesc(tvOrderPriceLabel);

        operEventWidget.setGspShipper(gswShipperView);
        // The callback and the permission map go to the widget with the order; a null map is
        // passed through as it is.
        operEventWidget.bindOrder(order, operationCallback, permissions);

        // 跳转详情的权限
        if (PermissionUtil.hasPermission(permissions, "com.isoftstone.hyec.homePage.carry.ordersManagement:query")) {
            // 整个条目可以进入详情
            viewHolder.getConvertView().setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_ORDER_DETAIL));
        } else {
            // 无权限时提示
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OrderListAdapter.this.operationCallback != null) {
                        // Only a message is produced; when the callback is null the tap does
                        // nothing.
                        OrderListAdapter.this.operationCallback.onMessage(getContext().getString(R.string.no_permissions));
                    }
                }
            });
        }
        // Returning false leaves the long press unconsumed.
        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        // The status text and the map text get their own handlers, for the track and map actions,
        // apart from the row tap.
        tvOrderStatus.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_TRACK_DETAIL));
        gswShipperView.mapText.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_SHOW_MAP));
    }

    /**
     * Only stored; rows already bound keep their listeners until they are bound again.
     */
    public void setPermissions(Map<String, Boolean> permissions) {
        this.permissions = permissions;
    }
}
