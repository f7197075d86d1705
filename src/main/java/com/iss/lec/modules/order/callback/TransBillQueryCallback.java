/*
 * Adds to ResultCallback a query-result hook typed on OrderTransBill through ResultEntityV2, plus
 * onTransBillReset, which takes no arguments.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransBill;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 运单查询 Callback
 */
public interface TransBillQueryCallback extends ResultCallback {
    void transBillQueryResult(ResultEntityV2<OrderTransBill> result);

    void onTransBillReset();
}
