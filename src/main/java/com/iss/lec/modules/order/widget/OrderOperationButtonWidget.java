/*
 * Builds the row of action buttons under an order item and decides, from the order status, payment
 * data and a permission map, which buttons show and what each click does. The host sets optional
 * pay, shipper and price-label views through the setters, then calls bindOrder. bindOrder hides
 * every button and switches on the order status to turn a subset back on through the bind helpers.
 * Each click goes to a new OrderActionHandler carrying the order and an action code, except the
 * print button, whose one shared handler receives a filtered list of the three print menus built
 * at inflation. For orders in transit, the location button moves the order in and out of the
 * OrderTrackingController cache and reports the matching status to the listener.
 */
package com.iss.lec.modules.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.lec.AppResources;
import com.iss.lec.R;
import com.iss.lec.common.services.OrderTrackingController;
import com.iss.lec.common.util.NumberFormatUtils;
import com.iss.lec.common.widget.GoodsShipperWidget;
import com.iss.lec.modules.order.ui.printmenu.OrderPrintMenu;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.intf.biz.PermissionUtil;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单操作按钮，包含打印
 */
public class OrderOperationButtonWidget extends LinearLayout {
    /**
     * Kept from the constructor and used only to get the inflater service; other code calls
     * getContext().
     */
    private Context context;
    //订单PDF打印菜单
    private OrderPrintMenu printOrderMenu;
    //运单打印菜单
    private OrderPrintMenu printTransMenu;
    //物品标签打印菜单
    private OrderPrintMenu printGoodsMenu;
    /**
     * Optional shipper widget supplied by setGspShipper; when null, hideShipper and the in-transit
     * location logic are skipped.
     */
    private GoodsShipperWidget shipperWidget;
    /**
     * Set by setPayInfos; when null, bindPayInfo returns at once and nothing about payment is
     * shown.
     */
    private TextView payAmountView;
    /**
     * Paired with payAmountView; if it is null, bindPayInfo makes the pay view visible and green
     * and returns before writing any text.
     */
    private TextView adjustAmountView;
    // 订单支付金额
    private double payAmount;

    /**
     * 是否显示配送状态，默认不显示
     */
    private boolean showShipper;

    /**
     * Optional label set by setPriceLabelDesc; only the awaiting-quote status rewrites its text.
     */
    private TextView priceLabel;
    /**
     * 权限列表
     */
    private Map<String, Boolean> permissionMap;

    /**
     * Delegates through the two-argument constructor, so attribute reading and inflation happen
     * once, in the three-argument one, which has already set the context.
     */
    public OrderOperationButtonWidget(Context context) {
        this(context, null);
        this.context = context;
    }

    /**
     * Passes -1 as the default style attribute to the full constructor.
     */
    public OrderOperationButtonWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
        this.context = context;
    }

    public OrderOperationButtonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads this widget's styleable; index 0 is the flag allowing shipper details to show,
        // false when not set.
        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.Styleables.orderOperationButtonView, defStyleAttr, 0);
        showShipper = a.getBoolean(0, false);
        a.recycle();
        // Inflation comes last so the child views exist before any bindOrder call looks them up by
        // id.
        inflateButtons();
    }

    /**
     * 初始化打印按钮
     */
    private void initPrintMenus() {
        // Each menu pairs a label string with a print action code; bindPrintMenu identifies these
        // exact instances by reference, so they are created once and reused on every bind.
        printOrderMenu = new OrderPrintMenu(getContext().getString(R.string.order_print_order_pdf), OrderActionHandler.ACTION_PRINT_ORDER);
        printTransMenu = new OrderPrintMenu(getContext().getString(R.string.order_print_trans_pdf), OrderActionHandler.ACTION_PRINT_AIRWAYBILL);
        printGoodsMenu = new OrderPrintMenu(getContext().getString(R.string.order_print_goods_single), OrderActionHandler.ACTION_PRINT_SIGN);
    }

    /**
     * 有更新权限时显示按钮
     */
    private void applyUpdatePermission(TextView sendSignView) {
        // Only ever makes the button visible; since bindOrder hides it first, a missing permission
        // leaves it gone.
        if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus")) {
            sendSignView.setVisibility(VISIBLE);
        }
    }

    /**
     * 绑定按钮
     */
    private void bindActionButton(TextView sendCarSignView, final Order order) {
        // Shown without any permission check; a click starts the add-transport-info action for
        // this order.
        sendCarSignView.setVisibility(VISIBLE);
        sendCarSignView.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_ADD_TRANS_INFO));
    }

    /**
     * 配送状态相关的按钮
     */
    private void bindShipperStatus(final GoodsShipperWidget widget, final Order order, final TextView signButton, final OrderActionHandler.OrderActionListener listener) {
        // Makes the location button a start/stop switch for tracking the order. Its first face
        // comes from whether the order number is in the tracking cache, and each click flips the
        // cache entry, the button face, the sign button and the reported status.
        Logger.debug("showTraningStatus >>");
        //配送状态下，始终显示
        widget.locationText.setVisibility(VISIBLE);
        //将订单信息设置到位置区域的tag中去
        widget.locationText.setTag(order);
        //现在需要检测下当前的用户是否在这个状态，进行当前按钮的还原
        widget.locationText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the order from the tag set during binding; a null tag ignores
                // the click.
                if (v.getTag() == null) return;
                //获得当前的订单信息
                final Order source = (Order) v.getTag();
                //需要检测订单信息是否在缓存中，如果没在的话，需要打开GPS位置信息
                final HashMap<String, Order> trackingMap = OrderTrackingController.getInstance().getOrders(getContext());

                // The cache may come back null, which counts as the order not being tracked, so a
                // click then starts tracking.
                if (trackingMap != null) {
                    Logger.debug(">>执行操作前，缓存数据条数：" + trackingMap.size());
                }
                //如果订单在缓存中，结束上传
                if (trackingMap != null && trackingMap.containsKey(source.orderNo)) {
                    //及时汇报状态
                    reportOrderStatus(listener, source.orderNo, "4");
                    // Having reported status "4", the branch returns the button to its start face,
                    // drops the order from tracking and lets the sign button come back only with
                    // update permission.
                    widget.showStartLocation();
                    //在服务中结束上传
                    OrderTrackingController.getInstance().removeOrderNo(getContext().getApplicationContext(), source.orderNo);
                    //如果有更新权限，显示按钮
                    applyUpdatePermission(signButton);
                } else {
                    //如果GPS未打开，打开GPS
                    try {
                        // A failure while checking or prompting for GPS is only logged, so
                        // tracking still starts even if location could not be enabled.
                        if (!com.iss.lec.common.util.LocationHelper.isGpsEnabled(getContext())) {
                            com.iss.lec.common.util.LocationHelper.showGpsDialog(getContext());
                        }
                    } catch (Exception ee) {
                        Logger.error("执行开启定位失败，" + ee.getMessage());
                    }
                    //显示结束上传
                    widget.showStopLocation();
                    //如果不在缓存中，进行缓存
                    OrderTrackingController.getInstance().addOrder(getContext().getApplicationContext(), source);
                    //将订单更新为运输中状态
                    reportOrderStatus(listener, source.orderNo, "3");
                    //隐藏按钮
                    signButton.setVisibility(GONE);
                }
            }
        });

        // State at bind time: a tracked order shows the stop face with the sign button hidden, as
        // a start click leaves it; otherwise the start face shows and the sign button depends on
        // permission.
        final HashMap<String, Order> orderMap = OrderTrackingController.getInstance().getOrders(getContext());
        if (orderMap != null && orderMap.containsKey(order.orderNo)) {
            signButton.setVisibility(GONE);
            widget.showStopLocation();
        } else {
            applyUpdatePermission(signButton);
            widget.showStartLocation();
        }
        //配送结束，单独实现
        signButton.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_UPDATE_SINGLE));
    }

    /**
     * 汇报订单的状态
     */
    private void reportOrderStatus(OrderActionHandler.OrderActionListener listener, String orderNo, String orderStatus) {
        // Builds a fresh Order holding just the number and the new status code, so the listener
        // gets no other fields; with a null listener nothing is reported.
        if (listener != null) {
            Order target = new Order();
            target.orderNo = orderNo;
            target.orderStatus = orderStatus;
            listener.onReportStatus(target);
        }
    }


    /**
     * 绑定打印菜单
     */
    private void bindPrintMenu(OrderActionHandler clickListener, TextView targetView, OrderPrintMenu... menus) {
        // Filters the requested menus: the order menu is always kept, the transport menu only with
        // the waybill print permission, and any other entry, a null one included, becomes the
        // goods menu.
        ArrayList<OrderPrintMenu> actualMenus = new ArrayList<>();
        if (menus != null) {
            for (int i = 0; i < menus.length; i++) {
                if (menus[i] == printOrderMenu) {
                    actualMenus.add(printOrderMenu);
                } else if (menus[i] == printTransMenu) {
                    if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:dayinyundan")) {
                        actualMenus.add(printTransMenu);
                    }
                } else {
                    actualMenus.add(printGoodsMenu);
                }
            }
        }
        // An empty result returns before touching the button, so it stays hidden as bindOrder left
        // it. For example, status "4" without the transport permission yields just the order menu,
        // size 1, and the button shows.
        if (actualMenus.isEmpty()) return;
        clickListener.setMenus(actualMenus);
        //隐藏和显示按钮
        targetView.setVisibility(actualMenus.size() <= 0 ? GONE : VISIBLE);
    }

    /**
     * 绑定支付信息
     */
    private void bindPayInfo(Order order) {
        // Starts from the base amount set in setPayInfos, shown in green; payment type, status and
        // adjustment then override the text and color.
        if (payAmountView == null) return;
        final String payStr = getContext().getString(R.string.order_pay_money_num, NumberFormatUtils.formatMoney(getContext(), payAmount));
        payAmountView.setTextColor(getResources().getColor(R.color.green));
        payAmountView.setVisibility(VISIBLE);
        if (payAmountView == null || adjustAmountView == null) return;
        // Payment type "01" is treated as online payment; any other value, null included, takes
        // the final branch.
        if ("01".equals(order.payType)) { //在线支付
            // Pay status "1" shows the zero-amount string in the alert color instead of a figure.
            if ("1".equals(order.payStatus)) {
                payAmountView.setTextColor(getResources().getColor(R.color.tc_common_alert_color));
                payAmountView.setText(R.string.order_pay_money_num_zero);
            } else {
                // Adjustments are shown only for orders passing either of these checks. Other
                // online orders hide the adjustment view and show the base amount only when pay
                // status is "2".
                if (order.checkIsTrainAllOrContainer() || order.checkSingleCarrier()) {
                    //调费处理
                    adjustAmountView.setText("");
                    // A null adjustment counts as zero, which takes the no-adjustment branch below
                    // and shows the base amount.
                    final double dAdjustMoney = order.adjustAmount == null ? 0 : order.adjustAmount;
                    if (dAdjustMoney > 0) {
                        // Adjust status "2" means success and colors the adjustment green; any
                        // other status uses the alert color.
                        if ("2".equals(order.adjustStatus)) {
                            //调费成功 2:成功
                            adjustAmountView.setTextColor(getResources().getColor(R.color.green));
                        } else {
                            adjustAmountView.setTextColor(getResources().getColor(R.color.tc_common_alert_color));
                        }
                        adjustAmountView.setVisibility(VISIBLE);
                        final String numString = NumberFormatUtils.formatMoney(getContext(), dAdjustMoney);
                        adjustAmountView.setText(order.showAdjustMoney(getContext(), numString));
                        //1：退款；2：补款
                        if (payAmount != 0) {
                            // Model "1" is a refund. Once it succeeds, the adjustment is hidden
                            // and the base amount shown. While it is pending, the shown amount is
                            // base minus adjustment, e.g. 100 paid with a 20 refund shows 80.
                            if ("1".equals(order.adjustModel)) {
                                //退款 如果已经处理成功
                                if ("2".equals(order.adjustStatus)) {
                                    adjustAmountView.setVisibility(GONE);
                                    //设置真实支付信息
                                    final String realPayInfo = getContext().getString(R.string.order_pay_money_num, NumberFormatUtils.formatMoney(getContext(), payAmount));
                                    payAmountView.setText(realPayInfo);
                                } else {
                                    //支付金额
                                    double lastPayAmount = payAmount - dAdjustMoney;
                                    // A difference of zero or less leaves the pay text unchanged,
                                    // e.g. 20 paid with a 30 refund.
                                    if (lastPayAmount > 0) {
                                        payAmountView.setText(getContext().getString(R.string.order_pay_money_num, NumberFormatUtils.formatMoney(getContext(), lastPayAmount)));
                                    }
                                }
                            } else if ("2".equals(order.adjustModel)) {
                                //补款
                                //支付金额
                                double lastPayAmount = payAmount + dAdjustMoney;
                                // Model "2" is a supplement and adds the adjustment, e.g. 100 plus
                                // 20 shows 120.
                                if (lastPayAmount > 0) {
                                    payAmountView.setText(getContext().getString(R.string.order_pay_money_num, NumberFormatUtils.formatMoney(getContext(), lastPayAmount)));
                                }
                            } else {
                                // Any other model leaves the pay text as it was and only logs.
                                Logger.error("其他支付类型");
                            }
                        }
                    } else {
                        //如果没有调费，那么隐藏
                        adjustAmountView.setVisibility(GONE);
                        //设置真实支付信息
                        final String realPayInfo = getContext().getString(R.string.order_pay_money_num, NumberFormatUtils.formatMoney(getContext(), payAmount));
                        payAmountView.setText(realPayInfo);
                    }
                } else {
                    //调费不显示
                    adjustAmountView.setVisibility(GONE);
                    if ("2".equals(order.payStatus)) {
                        payAmountView.setText(payStr);

                    }
                }
            }
        } else {
            // Non-online path: pay status "1" hides the amount for order statuses "12" and "11"
            // and otherwise shows the zero string in the alert color. Other pay statuses show the
            // base amount, and the adjustment is cleared and hidden in every case.
            if ("1".equals(order.payStatus)) {
                if ("12".equals(order.orderStatus) || "11".equals(order.orderStatus)) {
                    payAmountView.setVisibility(GONE);
                } else {
                    payAmountView.setTextColor(getResources().getColor(R.color.tc_common_alert_color));
                    payAmountView.setText(R.string.order_pay_money_num_zero);
                }
            } else {
                payAmountView.setText(payStr);
            }
            adjustAmountView.setText("");
            adjustAmountView.setVisibility(GONE);
        }
    }

    /**
     * 绑定申请变更按钮
     */
    private void bindChangeApply(Order order, TextView reviewButton) {
        // Needs a non-null, true change-apply flag and an order passing either type check; there
        // is no permission check on this button.
        if (order.ifChangeApply != null && order.ifChangeApply) {
            if (order.checkIsNormalOrder() || order.checkSingleCarrier()) {
                reviewButton.setVisibility(VISIBLE);
                reviewButton.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_CHANGE_REVIEW));
            }
        }
    }

    /**
     * 绑定评价按钮，按权限显示
     */
    private void bindCommentButtons(Order order, TextView commentButton, TextView orderQuery) {
        Logger.debug("showCommentStatus >>");
        // Both listeners are attached before the visibility checks, so a hidden button still
        // carries its handler.
        commentButton.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_COMMENT));
        orderQuery.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_SHIPPER_COMMENT));
        //是否显示评价
        if ("1".equals(order.commentStatus)) {
            if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:evaluate")) {
                commentButton.setVisibility(VISIBLE);
            }
        }
        if ("2".equals(order.shipperCommentStatus)) { //验证是否已经评论回复
            if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:view")) {
                orderQuery.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 绑定按钮
     */
    private void bindTextAction(Order order, TextView actionView, String title, int action) {
        // Used for the pickup and unload button, whose title and action change with the status.
        actionView.setVisibility(VISIBLE);
        actionView.setText(title);
        actionView.setOnClickListener(new OrderActionHandler(getContext(), order, action));
    }

    //inflate @layout/order_item_bottom_btns
    private void inflateButtons() {
        // Inflates into this layout itself, so the buttons bindOrder finds by id are descendants
        // of this widget.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.order_item_bottom_btns, this);
        //初始化打印用按钮
        initPrintMenus();
    }

    /**
     * 绑定确认票据按钮
     */
    private void bindConfirmBill(Order order, TextView billStatus) {
        Logger.debug("showToConfirmBill >>");
        // Requires payment complete and update permission; like the other bind helpers, it only
        // ever shows the button.
        if (order.checkIsPayCompleted()) {
            if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus")) {
                billStatus.setVisibility(VISIBLE);
                billStatus.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_CONFIRM_TRANS_BILL));
            }
        }
    }

    private void hideShipper() {
        // Only the map text is hidden here; bindOrder hides the location button separately.
        if (!showShipper && shipperWidget != null) {
            //未开启配送显示时隐藏配送信息
            shipperWidget.mapText.setVisibility(GONE);
        }
    }

    /**
     * 绑定出车按钮
     */
    private void bindOutCarButton(Order order, TextView outBus) {
        Logger.debug("showToOutCarStatus >>");
        // Excludes orders flagged by showIsLogicOrder, the same test that keeps them out of
        // location tracking in transit.
        if (order.checkIsPayCompleted() && !order.showIsLogicOrder()) {
            if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus")) {
                outBus.setVisibility(VISIBLE);
                outBus.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_OUT_CAR));
            }
        }
    }


    /**
     * 价格标签显示为报价
     */
    private void showQuoteLabel() {
        // A null label is skipped, so the host need not supply one.
        if (priceLabel != null) {
            priceLabel.setText(R.string.attr_order_quote);
        }
    }


    /**
     * 封装绑定订单的方法
     */
    public void bindOrder(final Order order, final OrderActionHandler.OrderActionListener listener, Map<String, Boolean> permissionMap) {
        // Every helper reads the permission map from this field, so it is stored before any of
        // them run.
        this.permissionMap = permissionMap;
        //铁路标签、补价
        TextView priceTextView = (TextView) findViewById(R.id.tv_order_item_quote);
        //生成运单
        TextView billTextView = (TextView) findViewById(R.id.tv_order_item_waybill_generate);
        //出车
        TextView saleCarTextView = (TextView) findViewById(R.id.tv_order_item_out_bus);
        //评价
        TextView commentTextView = (TextView) findViewById(R.id.tv_order_item_to_comment);
        TextView viewCommentTextView = (TextView) findViewById(R.id.tv_order_item_see_comment);
        //托运单配送
        TextView sendSign = (TextView) findViewById(R.id.tv_order_send_sign);
        //取消订单
        TextView cancelOrder = (TextView) findViewById(R.id.tv_order_cancel_order);
        //添加运输信息
        TextView addTransInfo = (TextView) findViewById(R.id.tv_order_add_trans_info);
        //变更申请审核
        TextView reviewButton = (TextView) findViewById(R.id.tv_order_change_review);
        //确认票据
        TextView checkBillButton = (TextView) findViewById(R.id.tv_order_bill_confirm);
        //更多按钮
        TextView morePrint = (TextView) findViewById(R.id.tv_order_print_more);
        //取件和送件按钮，根据状态隐藏和显示
        TextView goodsBtn = (TextView) findViewById(R.id.btn_get_goods);

        /**
         * 默认隐藏所有的按钮，后面再处理
         */
        priceTextView.setVisibility(GONE);
        billTextView.setVisibility(GONE);
        saleCarTextView.setVisibility(GONE);
        commentTextView.setVisibility(GONE);
        viewCommentTextView.setVisibility(GONE);
        sendSign.setVisibility(GONE);
        addTransInfo.setVisibility(GONE);
        reviewButton.setVisibility(GONE);
        checkBillButton.setVisibility(GONE);
        //默认是隐藏打印按钮
        morePrint.setVisibility(GONE);
        //取消订单
        cancelOrder.setVisibility(GONE);
        goodsBtn.setVisibility(GONE);

        //取消GPS配送状态展示
        if (shipperWidget != null) {
            // The location button is hidden here, and only bindShipperStatus turns it back on, for
            // in-transit orders.
            shipperWidget.locationText.setVisibility(GONE);
        }

        //事件处理对象
        OrderActionHandler clickListener = new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_PRINT_MENU);
        //默认的打印事件处理
        morePrint.setOnClickListener(clickListener);
        //检测可取消按钮的逻辑
        if (!order.checkIsAssOrder() && !order.checkIsNormalOrder()) {
            //待报价和待运输可取消
            if (order.checkIsAssTargetOrder() && ("10".equals(order.orderStatus) || "12".equals(order.orderStatus))) {
                // Cancel shows only for orders that are neither of the two excluded types, pass
                // the target-order check, are in status "10" or "12", and have update permission.
                // Only this handler gets the listener, so a cancellation can report back.
                if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus")) {
                    //是否可以取消订单
                    cancelOrder.setVisibility(VISIBLE);
                    OrderActionHandler actionHandler = new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_CANCEL_ORDER);
                    actionHandler.setListener(listener);
                    cancelOrder.setOnClickListener(actionHandler);
                }
            }
        } else {
            cancelOrder.setVisibility(GONE);
        }
        // orderStatus must be non-null, since a switch on a null String throws
        // NullPointerException; statuses not listed keep every button hidden.
        switch (order.orderStatus) {
            case "10":// 待报价
                showQuoteLabel();
                morePrint.setVisibility(GONE);
                // Pricing needs its own permission, and printing stays hidden in this status.
                if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:bujia")) {
                    priceTextView.setVisibility(VISIBLE);
                    priceTextView.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_QUOTE));
                }
                break;
            case "12":// 待运输
                // A null loaded flag counts as not loaded, so the pickup button shows.
                if (order.goodsLoaded == null || !order.goodsLoaded) {
                    //未装货时显示取件按钮
                    bindTextAction(order, goodsBtn, getContext().getString(R.string.order_get_goods_title), OrderActionHandler.ACTION_GET_DOWN_GOODS_ACCEPT);
                }
                // Orders passing checkIsAssOrder get pay info. Among them, single-carrier orders
                // get bill confirmation instead of waybill generation, and waybill generation also
                // needs payment complete. Other orders get waybill generation with update
                // permission alone.
                if (order.checkIsAssOrder()) {
                    bindPayInfo(order);
                    if (order.checkSingleCarrier()) {
                        bindConfirmBill(order, checkBillButton);
                    } else {
                        //生成运单
                        if (order.checkIsPayCompleted() && PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus")) {
                            billTextView.setVisibility(VISIBLE);
                            billTextView.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_CREATE_TRANS_BILL));
                        }
                    }
                } else {
                    if (PermissionUtil.hasPermission(permissionMap, "com.isoftstone.hyec.homePage.carry.ordersManagement:updateStatus")) {
                        billTextView.setVisibility(VISIBLE);
                        billTextView.setOnClickListener(new OrderActionHandler(getContext(), order, OrderActionHandler.ACTION_CREATE_TRANS_BILL));
                    }
                }
                //可以打印物品标签
                bindPrintMenu(clickListener, morePrint, printGoodsMenu);
                break;
            // Status "2" gets pay info, goods label printing, the transport info button and, when
            // paid and permitted, the dispatch button.
            case "2": // 待发车
                bindPayInfo(order);
                bindPrintMenu(clickListener, morePrint, printGoodsMenu);
                //添加运单信息
                bindActionButton(addTransInfo, order);
                //待发车可以发车
                bindOutCarButton(order, saleCarTextView);
                break;
            // Status "20" matches "2" but offers bill confirmation in place of dispatch.
            case "20":
                bindPayInfo(order);
                bindPrintMenu(clickListener, morePrint, printGoodsMenu);
                bindActionButton(addTransInfo, order);
                bindConfirmBill(order, checkBillButton);
                break;
            // Statuses "15", "13" and "4" show pay info and hide shipper details; only "4" can
            // print, offering the order and transport menus.
            case "15":
            case "13":
            case "4":
                bindPayInfo(order);
                hideShipper();
                //默认都是不显示
                morePrint.setVisibility(GONE);
                //状态4下可以打印订单和运单
                if ("4".equals(order.orderStatus)) {
                    bindPrintMenu(clickListener, morePrint, printOrderMenu, printTransMenu);
                }
                break;
            // Status "16" shows only pay info, with shipper details hidden and no buttons.
            case "16":
                bindPayInfo(order);
                hideShipper();
                break;
            case "3": // 运输中
                // A null unloaded flag counts as not unloaded, so the unload button shows.
                if (order.goodsUnloaded == null || !order.goodsUnloaded) {
                    //未卸货时显示卸货按钮
                    bindTextAction(order, goodsBtn, getContext().getString(R.string.order_down_goods_title), OrderActionHandler.ACTION_GET_DOWN_GOODS_SIGN);
                }
                bindPayInfo(order);
                //订单信息或者是物品标签都可以打印
                bindPrintMenu(clickListener, morePrint, printOrderMenu, printTransMenu, printGoodsMenu);
                bindActionButton(addTransInfo, order);
                //变更申请 可以操作
                bindChangeApply(order, reviewButton);
                //配送确认收货
                if (shipperWidget != null && shipperWidget.locationText != null && !order.showIsLogicOrder()) {
                    bindShipperStatus(shipperWidget, order, sendSign, listener);
                }
                break;
            case "9": // 待评价
                //评论按钮，需要验证未评论、已评论等状态
                bindPayInfo(order);
                hideShipper();
                //类别为3的订单不显示评价
                if (3 != order.orderCategory.intValue()) {
                    //托运单评价
                    bindCommentButtons(order, commentTextView, viewCommentTextView);
                }
                //订单信息或者是物品标签都可以打印
                bindPrintMenu(clickListener, morePrint, printOrderMenu, printTransMenu, printGoodsMenu);
                break;
        }
    }

    /**
     * 绑定配送组件
     */
    public void setGspShipper(GoodsShipperWidget gspShipper) {
        // Must be set before bindOrder for the in-transit location toggle and hideShipper to act.
        this.shipperWidget = gspShipper;
    }

    /**
     * 设置支付信息
     */
    public void setPayInfos(TextView payStatus, TextView adjustAmount, double payAmount) {
        // This must be called before bindOrder for pay info to show. payAmount is the base for the
        // refund and supplement arithmetic.
        this.payAmountView = payStatus;
        this.adjustAmountView = adjustAmount;
        this.payAmount = payAmount;
    }

    /**
     * 设置显示价格的label
     */
    public void setPriceLabelDesc(TextView priceLabel) {
        // bindOrder uses it only for the awaiting-quote status.
        this.priceLabel = priceLabel;
    }
}
