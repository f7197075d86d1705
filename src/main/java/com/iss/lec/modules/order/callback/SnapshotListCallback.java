/*
 * Adds to ResultCallback two OrderSnapshotRecord hooks: loadSnapshots receives a plain List of
 * records, and snapshotResult receives a ResultEntityV2 typed on the record.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderSnapshotRecord;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface SnapshotListCallback extends ResultCallback {
    void loadSnapshots(List<OrderSnapshotRecord> list);
    void snapshotResult(ResultEntityV2<OrderSnapshotRecord> result);
}
