/*
 * Both hooks added to ResultCallback take the same ResultEntityV2 typed on Order; neither receives
 * a bare Order or a List.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单退货 Callback
 */
public interface OrderRefundCallback extends ResultCallback {

    void onOrdersLoaded(ResultEntityV2<Order> result);

    void orderListResult(ResultEntityV2<Order> result);
}
