/*
 * Callbacks reporting whether an invoice change succeeded or failed; the failure result is
 * untyped, and logout comes from LogoutCallback.
 */
package com.iss.lec.modules.me.ui.personalcenter.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.InvoiceInfo;
import com.iss.ua.common.entity.ResultEntityV2;

public interface InvoiceModifyView extends LogoutCallback {
    void onInvoiceModified(ResultEntityV2<InvoiceInfo> result);

    void onInvoiceModifyFailed(ResultEntityV2 result);
}
