/*
 * Adds to ResultCallback two Agreement hooks: saveAgreement takes a bare Agreement, and
 * agreementResult takes one wrapped in ResultEntityV2.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AgreementCallback extends ResultCallback {
    void saveAgreement(Agreement data);

    void agreementResult(ResultEntityV2<Agreement> result);
}
