package com.iss.lec.modules.orderassign.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.ua.common.entity.ResultEntityV2;

public interface OrderAssignView extends ResultCallback {

    /**
     * Called with the result of loading an order assignment.
     */
    void onAssignLoaded(ResultEntityV2<OrderAssign> result);

    /**
     * Called with the result of updating an order assignment.
     */
    void onAssignUpdated(ResultEntityV2<OrderAssign> result);

}
