/*
 * Callbacks for a request whose code picks the pair: item methods for one code, detail methods for
 * another; success takes the unwrapped quotation, failure the whole result.
 */
package com.iss.lec.modules.quotation.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.entity.ResultEntityV2;

public interface QuotationTypedView extends ResultCallback {
    void showItem(Quotation quotation);

    void showItemError(ResultEntityV2<Quotation> result);

    void showDetail(Quotation quotation);

    void showDetailError(ResultEntityV2<Quotation> result);
}
