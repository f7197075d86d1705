/*
 * Adds to ResultCallback transBillResult, which receives a ResultEntityV2 typed on OrderTransBill,
 * and a no-argument onTransBillDone hook.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.ua.common.entity.ResultEntityV2;

public interface TransBillCallback extends ResultCallback {
    void transBillResult(ResultEntityV2<OrderTransBill> result);

    void onTransBillDone();
}
