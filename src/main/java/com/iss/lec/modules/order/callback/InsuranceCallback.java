/*
 * Adds to ResultCallback three Insurance hooks: saveInsurance takes a bare Insurance, while
 * insuranceResult and insuranceUpdateResult each take a ResultEntityV2 typed on Insurance.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.Insurance;
import com.iss.ua.common.entity.ResultEntityV2;

public interface InsuranceCallback extends ResultCallback {
    void saveInsurance(Insurance data);

    void insuranceResult(ResultEntityV2<Insurance> result);

    void insuranceUpdateResult(ResultEntityV2<Insurance> result);
}
