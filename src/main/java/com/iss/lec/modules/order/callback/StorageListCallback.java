/*
 * Adds to ResultCallback two OrderStorageRecord hooks; although both parameters are named data,
 * loadStorageRecords takes a List and storageResult takes a ResultEntityV2.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderStorageRecord;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface StorageListCallback extends ResultCallback {

    void loadStorageRecords(List<OrderStorageRecord> data);

    void storageResult(ResultEntityV2<OrderStorageRecord> data);
}
