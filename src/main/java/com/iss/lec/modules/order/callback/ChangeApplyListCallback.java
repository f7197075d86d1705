/*
 * Adds to ResultCallback two hooks over OrderChangeApplyRecord: loadChangeApplies takes a plain
 * List of records, and changeApplyListResult takes a ResultEntityV2 typed on the record.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderChangeApplyRecord;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface ChangeApplyListCallback extends ResultCallback {
    void loadChangeApplies(List<OrderChangeApplyRecord> list);

    void changeApplyListResult(ResultEntityV2<OrderChangeApplyRecord> result);
}
