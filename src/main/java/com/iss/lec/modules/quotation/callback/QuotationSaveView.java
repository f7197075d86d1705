/*
 * Callbacks for loading a quotation list: one takes a successful (or null) result, the other a
 * failed result.
 */
package com.iss.lec.modules.quotation.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.entity.ResultEntityV2;

public interface QuotationSaveView extends ResultCallback {

    void showQuotationList(ResultEntityV2<Quotation> result);

    void showQuotationListError(ResultEntityV2<Quotation> result);

}
