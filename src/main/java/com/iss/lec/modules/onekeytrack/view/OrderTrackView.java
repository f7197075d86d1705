/*
 * Callbacks through which the order-track presenter hands the loaded track orders, or a failed
 * result, to the screen; loading signals and other results go through the inherited callback
 * methods.
 */
package com.iss.lec.modules.onekeytrack.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface OrderTrackView extends ResultCallback {
    public void onTrackInfoLoaded(List<OrderOrWayBillInfo> list);

    public void onTrackInfoFailed(ResultEntityV2<OrderOrWayBillInfo> resultEntity);
}
