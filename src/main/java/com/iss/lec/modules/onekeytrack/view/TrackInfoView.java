/*
 * Callbacks through which TrackInfoPresenter delivers loaded track orders or a failed result;
 * loading signals and logout handling come from the inherited callback interface.
 */
package com.iss.lec.modules.onekeytrack.view;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.onekeytrack.entity.OrderOrWayBillInfo;
import com.iss.ua.common.entity.ResultEntityV2;

import java.util.List;

public interface TrackInfoView extends LogoutCallback {
    public void onTrackInfoLoaded(List<OrderOrWayBillInfo> list);

    public void onTrackInfoFailed(ResultEntityV2<OrderOrWayBillInfo> resultEntity);
}
