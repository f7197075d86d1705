/*
 * Callbacks reporting loaded invoice information or a failed load; the failure result is untyped,
 * and logout comes from LogoutCallback.
 */
package com.iss.lec.modules.me.ui.personalcenter.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.ua.common.entity.ResultEntityV2;

public interface InvoiceLoadView extends LogoutCallback {
    void onInvoiceLoaded(ResultEntityV2<InvoiceInfo> result);

    void onInvoiceLoadFailed(ResultEntityV2 result);
}
