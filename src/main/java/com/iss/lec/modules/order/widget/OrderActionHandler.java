/*
 * Turns a click on an order control into one order action, fixed by the action code and order
 * given to the constructor. onClick either opens a popup of print menu entries, for
 * ACTION_PRINT_MENU, or passes the code to dispatchAction. dispatchAction builds an Intent
 * carrying order extras for a screen, or handles the action itself through OrderNavigator, a
 * cancel dialog or a map dialog and then skips the launch. A choice in the print popup goes back
 * into dispatchAction with that entry's eventTag, so menu entries reuse the same action codes. A
 * confirmed cancel is reported only through OrderActionListener, so the listener must be set
 * first.
 */
package com.iss.lec.modules.order.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.CommonDialog;
import com.iss.lec.modules.order.ui.EPSWifiPrintActivity;
import com.iss.lec.modules.order.ui.OrderAddTransInfoActivity;
import com.iss.lec.modules.order.ui.OrderBDNavBaseActivity;
import com.iss.lec.modules.order.ui.OrderChangeReviewActivity;
import com.iss.lec.modules.order.ui.OrderCommentActivity;
import com.iss.lec.modules.order.ui.OrderNavigator;
import com.iss.lec.modules.order.ui.OrderPrintGoodsSignActivity;
import com.iss.lec.modules.order.ui.OrderQuoteActivity;
import com.iss.lec.modules.order.ui.OrderStatusCreateTransActivity;
import com.iss.lec.modules.order.ui.OrderStatusOutCarActivity;
import com.iss.lec.modules.order.ui.OrderStatusUpdateSingleActivity;
import com.iss.lec.modules.order.ui.orderdetail.OrderDetailMainActivity;
import com.iss.lec.modules.order.ui.orderdetail.OrderTrackDetail;
import com.iss.lec.modules.order.ui.printmenu.OrderPrintMenu;
import com.iss.lec.modules.order.ui.printmenu.OrderPrintMenuAdapter;
import com.iss.lec.modules.order.ui.transbill.OrderAssConfirmTransBillActivity;
import com.iss.lec.modules.order.ui.transbill.OrderConfirmTransBillActivity;
import com.iss.lec.modules.order.ui.transbill.OrderCreateTransBillActivity;
import com.iss.lec.modules.order.ui.transbill.OrderGetDownGoodsActivity;
import com.iss.lec.sdk.entity.subentity.Order;

import java.util.ArrayList;

/**
 * 订单处理器
 */
public class OrderActionHandler implements View.OnClickListener {
    /**
     * 订单取消
     */
    public static final int ACTION_CANCEL_ORDER = 0x01;
    /**
     * 订单报价
     */
    public static final int ACTION_QUOTE = 0x02;
    /**
     * 订单评论
     */
    public static final int ACTION_COMMENT = 0x04;
    /**
     * 货主评论
     */
    public static final int ACTION_SHIPPER_COMMENT = 0x05;
    /**
     * 打印快递单
     */
    public static final int ACTION_PRINT_AIRWAYBILL = 0x0A;
    /**
     * 签收单
     */
    public static final int ACTION_PRINT_SIGN = 0x08;
    /**
     * 打印运单
     */
    public static final int ACTION_PRINT_ORDER = 0x09;
    /**
     * 打印菜单
     */
    public static final int ACTION_PRINT_MENU = 0x0C;
    /**
     * 添加运输信息
     */
    public static final int ACTION_ADD_TRANS_INFO = 0x0D;
    /**
     * 更改评审
     */
    public static final int ACTION_CHANGE_REVIEW = 0x0E;
    /**
     * 确认运单
     */
    public static final int ACTION_CONFIRM_TRANS_BILL = 0x0F;
    /**
     * 创建运单
     */
    public static final int ACTION_CREATE_TRANS_BILL = 0x10;
    /**
     * 订单详情
     */
    public static final int ACTION_ORDER_DETAIL = 0x11;
    /**
     * 追踪详情
     */
    public static final int ACTION_TRACK_DETAIL = 0x12;
    /**
     * 地图导航
     */
    public static final int ACTION_SHOW_MAP = 0x13;
    /**
     * 确认出车
     */
    public static final int ACTION_OUT_CAR = 0x14;
    /**
     * 更新单个订单状态
     */
    public static final int ACTION_UPDATE_SINGLE = 0x15;
    /**
     * 货物操作，类型 2
     */
    public static final int ACTION_GET_DOWN_GOODS_ACCEPT = 0x16;
    /**
     * 货物操作，类型 3
     */
    public static final int ACTION_GET_DOWN_GOODS_SIGN = 0x17;

    /**
     * Builds every Intent, dialog and popup here. Some actions cast it to Activity or
     * OrderBDNavBaseActivity, so those actions need it to be such an activity.
     */
    private Context context;

    /**
     * Set once in the constructor and checked on every click.
     */
    private int actionType;

    private Order order;

    /**
     * One list instance for the handler's lifetime. The adapter is built over it and setMenus
     * refills it in place. Popup positions index into it.
     */
    private ArrayList<OrderPrintMenu> menus = new ArrayList<OrderPrintMenu>();

    /**
     * Built over menus in the constructor, so it shows whatever setMenus last put in the list.
     */
    private OrderPrintMenuAdapter printMenuAdapter;

    /**
     * May stay null. A confirmed cancel then only closes the dialog.
     */
    private OrderActionListener listener;

    public OrderActionHandler(Context context, Order order, int actionType) {
        this.actionType = actionType;
        this.order = order;
        this.context = context;
        printMenuAdapter = new OrderPrintMenuAdapter(context, menus);
    }

    /**
     * Cases that fill intent leave shouldStart true. Cases that open their own screen or dialog
     * set it false. An unknown code, including ACTION_PRINT_MENU arriving as a menu eventTag, does
     * nothing. Most cases read fields of order, so order must be non-null for them.
     */
    private void dispatchAction(int actionType, Order order) {
        Intent intent = null;
        boolean shouldStart = true;
        switch (actionType) {
            case ACTION_ADD_TRANS_INFO: {
                intent = new Intent(context, OrderAddTransInfoActivity.class);
                intent.putExtra("order", order);
                break;
            }
            case ACTION_PRINT_ORDER:
            case ACTION_PRINT_AIRWAYBILL: {
                // Example: 0x09 (ACTION_PRINT_ORDER) sends printType "order" and 0x0A
                // (ACTION_PRINT_AIRWAYBILL) sends "airwaybill", both to the same print screen.
                String type = ACTION_PRINT_ORDER == actionType ? "order" : "airwaybill";
                intent = new Intent(context, EPSWifiPrintActivity.class);
                intent.putExtra("printType", type);
                intent.putExtra("order", order);
                break;
            }
            case ACTION_ORDER_DETAIL: {
                // Needs context to be an Activity because of the cast. OrderNavigator starts the
                // screen, so the common launch below is skipped.
                OrderNavigator.startOrderActivity((Activity) context, OrderDetailMainActivity.class, order);
                shouldStart = false;
                break;
            }
            case ACTION_PRINT_SIGN: {
                intent = new Intent(context, OrderPrintGoodsSignActivity.class);
                // Sends the order number as its own extra as well as the whole order.
                intent.putExtra("orderNo", order.orderNo);
                intent.putExtra("order", order);
                break;
            }
            case ACTION_SHIPPER_COMMENT: {
                intent = new Intent(context, OrderCommentActivity.class);
                intent.putExtra("orderNo", order.orderNo);
                // Sends only the order number and the shipper's comment status, not the order
                // object. This differs from ACTION_COMMENT below, which opens the same comment
                // screen through OrderNavigator.
                intent.putExtra("commentStatus", order.shipperCommentStatus);
                break;
            }
            case ACTION_COMMENT: {
                OrderNavigator.startOrderActivity((Activity) context, OrderCommentActivity.class, order);
                shouldStart = false;
                break;
            }
            case ACTION_CANCEL_ORDER: {
                showCancelConfirm(order);
                shouldStart = false;
                break;
            }
            case ACTION_QUOTE: {
                OrderNavigator.startOrderActivity((Activity) context, OrderQuoteActivity.class, order);
                shouldStart = false;
                break;
            }
            case ACTION_CHANGE_REVIEW: {
                intent = new Intent(context, OrderChangeReviewActivity.class);
                intent.putExtra("orderNo", order.orderNo);
                break;
            }
            case ACTION_CONFIRM_TRANS_BILL: {
                // The screen depends on checkIsAssOrder: true opens
                // OrderAssConfirmTransBillActivity, false opens OrderConfirmTransBillActivity.
                // Both receive the order.
                if (order.checkIsAssOrder()) {
                    intent = new Intent(context, OrderAssConfirmTransBillActivity.class);
                } else {
                    intent = new Intent(context, OrderConfirmTransBillActivity.class);
                }
                intent.putExtra("order", order);
                break;
            }
            case ACTION_CREATE_TRANS_BILL: {
                // If either check is true, OrderStatusCreateTransActivity opens. Otherwise the
                // plain create screen opens.
                if (order.checkIsAssTargetOrder() || order.checkIsAssOrder()) {
                    intent = new Intent(context, OrderStatusCreateTransActivity.class);
                } else {
                    intent = new Intent(context, OrderCreateTransBillActivity.class);
                }
                intent.putExtra("order", order);
                break;
            }
            case ACTION_TRACK_DETAIL: {
                intent = new Intent(context, OrderTrackDetail.class);
                intent.putExtra("order", order);
                break;
            }
            case ACTION_SHOW_MAP: {
                showMapChooser(order);
                shouldStart = false;
                break;
            }
            case ACTION_OUT_CAR: {
                intent = new Intent(context, OrderStatusOutCarActivity.class);
                intent.putExtra("order", order);
                break;
            }
            case ACTION_UPDATE_SINGLE: {
                intent = new Intent(context, OrderStatusUpdateSingleActivity.class);
                intent.putExtra("order", order);
                break;
            }
            case ACTION_GET_DOWN_GOODS_ACCEPT: {
                intent = new Intent(context, OrderGetDownGoodsActivity.class);
                intent.putExtra("order", order);
                // The two goods actions share one screen and differ only in this string: "2" for
                // accept, "3" for sign.
                intent.putExtra("goodsOprationType", "2");
                break;
            }
            case ACTION_GET_DOWN_GOODS_SIGN: {
                intent = new Intent(context, OrderGetDownGoodsActivity.class);
                intent.putExtra("order", order);
                intent.putExtra("goodsOprationType", "3");
                break;
            }
            default: {
                shouldStart = false;
                break;
            }
        }
        // Returning here means intent is used only when a case built one. It stays null in every
        // branch that sets shouldStart false.
        if (!shouldStart) {
            return;
        }

        // An Activity context launches with request code 1, so its onActivityResult can react to
        // the result. Any other context starts the screen with no result.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent);
        }
    }


    /**
     * Shows a dialog listing the start and end addresses. Tapping one asks the hosting
     * OrderBDNavBaseActivity to navigate: 0 for the start, 1 for the end.
     */
    private void showMapChooser(final Order order) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setTitleText(R.string.str_order_map_tip);
        dialog.showRightClose();
        dialog.setCancelable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.order_item_alert_to_map, null, false);
        LinearLayout startAddrLayout = (LinearLayout) view.findViewById(R.id.ll_order_start_addr);
        LinearLayout endAddrLayout = (LinearLayout) view.findViewById(R.id.ll_order_end_addr);
        TextView startAddrText = (TextView) view.findViewById(R.id.tv_order_start_addr);
        TextView endAddrText = (TextView) view.findViewById(R.id.tv_order_end_addr);

        // If the quotation or its source goods is missing, both address lines show blank but stay
        // tappable.
        if (null == order.quotation || null == order.quotation.sourceGoods) {
            startAddrText.setText("");
            endAddrText.setText("");
        } else {
            // The shown text is the source-goods address followed directly by the order's detail
            // address, with no separator.
            startAddrText.setText(order.quotation.sourceGoods.startAddr + order.sendAddDetail);
            endAddrText.setText(order.quotation.sourceGoods.endAddr + order.receiveAddDetail);
        }

        startAddrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OrderBDNavBaseActivity) context).navigateTo(0, order);
            }
        });
        endAddrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((OrderBDNavBaseActivity) context).navigateTo(1, order);
            }
        });

        // The dialog is already on screen by now. The content view is attached last, after its
        // texts and listeners are set.
        dialog.attachContent(view);
    }

    /**
     * Builds a fresh popup on every call, anchored to the clicked view and sized by a dimension
     * resource.
     */
    private void showPrintMenu(final Order order, View anchor) {
        if (null != printMenuAdapter) {
            // Points the adapter at the current menus list before the popup shows, so it reflects
            // the last setMenus call.
            printMenuAdapter.setData(menus);
        }
        final ListPopupWindow popupWindow = new ListPopupWindow(context);
        int width = context.getResources().getDimensionPixelSize(R.dimen.dp_360);
        popupWindow.setAdapter(printMenuAdapter);
        popupWindow.setWidth(width);
        popupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_corners_filter_normal));
        popupWindow.setAnchorView(anchor);
        popupWindow.setListSelector(new ColorDrawable(context.getResources().getColor(R.color.selector)));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows. The entry's eventTag is
                // dispatched with this handler's order before the popup closes.
                OrderPrintMenu menu = menus.get(position);
                dispatchAction(menu.eventTag, order);
                popupWindow.dismiss();
            }
        });
        popupWindow.show();
    }

    /**
     * Left button: only closes the dialog. Right button: closes it and hands the order to the
     * listener. No cancel request is made here.
     */
    private void showCancelConfirm(final Order order) {
        final CommonDialog confirmDialog = new CommonDialog(context);
        confirmDialog.show();
        confirmDialog.showDoubleButtons(R.string.cancel, R.string.confirm);
        confirmDialog.setTitleText(R.string.str_cancel_order_tips);
        confirmDialog.doubleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.doubleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                if (null != listener) {
                    listener.onCancelOrder(order);
                }
            }
        });
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies into the existing list instead of replacing it, so the adapter keeps reading the same
     * instance. Passing null leaves the menu empty.
     */
    public void setMenus(ArrayList<OrderPrintMenu> menus) {
        this.menus.clear();
        if (null != menus) {
            this.menus.addAll(menus);
        }
    }

    /**
     * Varargs form with the same in-place copy. A null array leaves the menu empty.
     */
    public void setMenus(OrderPrintMenu... menuArray) {
        this.menus.clear();
        if (null != menuArray) {
            for (int i = 0; i < menuArray.length; i++) {
                this.menus.add(menuArray[i]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view becomes the popup's anchor. Every other code goes straight to
        // dispatchAction.
        if (ACTION_PRINT_MENU == actionType) {
            showPrintMenu(order, v);
        } else {
            dispatchAction(actionType, order);
        }
    }

    /**
     * In this handler only onCancelOrder is invoked, after the user confirms the cancel dialog.
     */
    public interface OrderActionListener {
        public void onCancelOrder(Order order);
        public void onReportStatus(Order order);
        public void onMessage(String msg);
    }
}
