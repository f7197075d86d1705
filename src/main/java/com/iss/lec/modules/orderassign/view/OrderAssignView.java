package com.iss.lec.modules.orderassign.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.ua.common.entity.ResultEntityV2;

public interface OrderAssignView extends ResultCallback {

    /**
     * Called when an order assignment update succeeded.
     */
    void onAssignUpdated(ResultEntityV2<OrderAssign> result);

    /**
     * Called when an order assignment update failed with rcode 1 or no rcode.
     */
    void onAssignUpdateFailed(ResultEntityV2<OrderAssign> result);

}
