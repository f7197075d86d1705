/*
 * Pairs a hook taking a bare Order with one taking a ResultEntityV2 typed on Order, on top of
 * ResultCallback.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单确认 Callback
 */
public interface OrderConfirmCallback extends ResultCallback {

    void confirmOrder(Order body);

    void confirmOrderResult(ResultEntityV2<Order> result);
}
