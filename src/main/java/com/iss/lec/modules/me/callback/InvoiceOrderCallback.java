/*
 * Listener for invoice orders: a wrapped ResultEntityV2<InvoiceOrder> result plus a no-argument
 * finished signal, and no separate error method.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.InvoiceOrder;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 发票订单回调
 */
public interface InvoiceOrderCallback extends ResultCallback{

    void onInvoiceOrderResult(ResultEntityV2<InvoiceOrder> res);
    void onInvoiceOrderFinished();
}
