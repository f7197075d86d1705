/*
 * Adds to ResultCallback two ValidateBeanVO hooks: validateBean takes a bare ValidateBeanVO, and
 * validateResult takes one wrapped in ResultEntityV2.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.ValidateBeanVO;
import com.iss.ua.common.entity.ResultEntityV2;

public interface ValidateCallback extends ResultCallback {
    void validateBean(ValidateBeanVO data);

    void validateResult(ResultEntityV2<ValidateBeanVO> result);
}
