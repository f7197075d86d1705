package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Order;
import com.iss.ua.common.entity.ResultEntityV2;

public interface OrderStateCallback extends ResultCallback {
    /**
     * stateResult is typed Order, and onStateUpdated takes no arguments.
     */
    void stateResult(ResultEntityV2<Order> result);
    void onStateUpdated();
}
