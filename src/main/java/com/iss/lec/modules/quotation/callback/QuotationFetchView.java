/*
 * Callbacks for fetching one quotation: one takes a successful result, the other a failed one;
 * loading methods come through ResultCallback.
 */
package com.iss.lec.modules.quotation.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.entity.ResultEntityV2;

public interface QuotationFetchView extends ResultCallback {

    void showQuotation(ResultEntityV2<Quotation> result);

    void showQuotationError(ResultEntityV2<Quotation> result);
}
