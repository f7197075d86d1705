/*
 * Callbacks telling a screen whether a quotation status update succeeded or failed, each given the
 * full result.
 */
package com.iss.lec.modules.quotation.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Quotation;
import com.iss.ua.common.entity.ResultEntityV2;

public interface QuotationSubmitView extends ResultCallback {
    void showStatusUpdated(ResultEntityV2<Quotation> result);

    void showStatusUpdateError(ResultEntityV2<Quotation> result);
}
