/*
 * Adds Insured hooks to ResultCallback: deleteInsured takes a bare Insured, and four separate
 * result hooks, for list, add, edit and remove, each receive a ResultEntityV2 typed on Insured.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Insured;
import com.iss.ua.common.entity.ResultEntityV2;

public interface InsuredOpCallback extends ResultCallback {

    void deleteInsured(Insured insured);

    void insuredListResult(ResultEntityV2<Insured> result);

    void insuredAddResult(ResultEntityV2<Insured> result);

    void insuredEditResult(ResultEntityV2<Insured> result);

    void insuredRemoveResult(ResultEntityV2<Insured> result);
}
