/*
 * Adds to ResultCallback three order-save hooks: saveOrder takes a bare Order, saveOrderResult
 * takes a ResultEntityV2 typed on Order, and onSaveDone takes nothing.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单保存 Callback
 */
public interface OrderSaveCallback extends ResultCallback {

    void saveOrder(Order order);

    void saveOrderResult(ResultEntityV2<Order> result);

    void onSaveDone();
}
