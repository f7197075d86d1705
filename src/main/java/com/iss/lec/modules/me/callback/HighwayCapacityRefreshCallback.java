/*
 * Listener for a refresh of vehicle over-limit and overload data, with a result method and an
 * error method over the same ResultEntityV2<HighwayCapacityInfoVo> type.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 车辆超限超载校阅回调
 */
public interface HighwayCapacityRefreshCallback extends ResultCallback{

    void onHighwayCapacityRefreshResult(ResultEntityV2<HighwayCapacityInfoVo> res);
    void onHighwayCapacityRefreshError(ResultEntityV2<HighwayCapacityInfoVo> res);
}
