/*
 * Adds to ResultCallback two OrderTransportInfoEntity hooks: loadTransports receives a plain List
 * of entities, and transportListResult receives a ResultEntityV2 typed on the entity.
 */
package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface TransportListCallback extends ResultCallback {
    void loadTransports(List<OrderTransportInfoEntity> list);
    void transportListResult(ResultEntityV2<OrderTransportInfoEntity> result);
}
