package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.ua.common.entity.ResultEntityV2;

public interface ChangeApplyCallback extends ResultCallback {
    /**
     * The save, result and update-result methods all share OrderChangeApplyRecord; onChangeSubmitted
     * takes no arguments.
     */
    void saveChangeApply(OrderChangeApplyRecord data);

    void changeApplyResult(ResultEntityV2<OrderChangeApplyRecord> result);

    void changeApplyUpdateResult(ResultEntityV2<OrderChangeApplyRecord> result);

    void onChangeSubmitted();

}
