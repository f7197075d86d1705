/*
 * Adds to ResultCallback two hooks: updateOrder takes a bare Order, and updateOrderResult takes a
 * ResultEntityV2 typed on Order.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单修改 Callback
 */
public interface OrderUpdateCallback extends ResultCallback {

    void updateOrder(Order body);

    void updateOrderResult(ResultEntityV2<Order> result);
}
