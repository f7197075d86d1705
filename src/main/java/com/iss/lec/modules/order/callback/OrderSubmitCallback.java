/*
 * Adds to ResultCallback two hooks: submitOrder takes a bare Order, and submitOrderResult takes
 * one wrapped in a ResultEntityV2 typed on Order.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单提交 Callback
 */
public interface OrderSubmitCallback extends ResultCallback {

    void submitOrder(Order body);

    void submitOrderResult(ResultEntityV2<Order> result);
}
