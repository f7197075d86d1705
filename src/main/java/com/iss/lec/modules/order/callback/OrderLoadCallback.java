/*
 * Adds to ResultCallback a no-argument onOrderLoad hook and orderResult, which receives a
 * ResultEntityV2 typed on Order.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单详情加载 Callback
 */
public interface OrderLoadCallback extends ResultCallback {

    void onOrderLoad();

    void orderResult(ResultEntityV2<Order> result);
}
