package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 订单删除 Callback
 */
public interface OrderDeleteCallback extends ResultCallback {

    /**
     * tdsResult is typed Order, and onTdsUpdated takes no arguments.
     */
    void tdsResult(ResultEntityV2<Order> result);

    void onTdsUpdated();
}
