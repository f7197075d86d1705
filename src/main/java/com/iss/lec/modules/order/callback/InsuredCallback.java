/*
 * Adds to ResultCallback two Insured hooks: saveInsured takes a bare Insured, and insuredResult
 * takes one wrapped in ResultEntityV2.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Insured;
import com.iss.ua.common.entity.ResultEntityV2;

public interface InsuredCallback extends ResultCallback {
    void saveInsured(Insured data);

    void insuredResult(ResultEntityV2<Insured> result);
}
