package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单取消 Callback
 */
public interface OrderCancelCallback extends ResultCallback {

    /**
     * onGoodsLoaded takes the Order, and goodsResult receives it wrapped in ResultEntityV2.
     */
    void onGoodsLoaded(Order body);

    void goodsResult(ResultEntityV2<Order> result);
}
