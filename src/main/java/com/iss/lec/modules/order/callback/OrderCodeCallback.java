/*
 * Adds order-code hooks to ResultCallback: onOrderCode receives just the code String, whereas
 * orderCodeResult receives a ResultEntityV2 typed on the whole Order.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

public interface OrderCodeCallback extends ResultCallback {

    /**
     * 获取订单Code
     */
    void onOrderCode(String orderCode);

    void orderCodeResult(ResultEntityV2<Order> result);
}
