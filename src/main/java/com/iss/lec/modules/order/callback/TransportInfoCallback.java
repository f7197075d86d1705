package com.iss.lec.modules.order.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderTransportInfoEntity;
import com.iss.ua.common.entity.ResultEntityV2;

public interface TransportInfoCallback extends ResultCallback {
    /**
     * The transport result is typed OrderTransportInfoEntity, and onTransportSaved takes no
     * arguments.
     */
    void transportResult(ResultEntityV2<OrderTransportInfoEntity> result);
    void onTransportSaved();
}
