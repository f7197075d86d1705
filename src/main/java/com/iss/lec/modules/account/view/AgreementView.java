/*
 * Callbacks for an agreement request: one receives the loaded Agreement, the other the full result
 * entity.
 */
package com.iss.lec.modules.account.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Agreement;
import com.iss.ua.common.entity.ResultEntityV2;

public interface AgreementView extends ResultCallback {
    void onAgreementLoaded(Agreement protocol);

    void onAgreementResult(ResultEntityV2<Agreement> result);
}
