/*
 * Listener for deleting a vehicle over-limit and overload record; the result and error hooks each
 * get a ResultEntityV2<HighwayCapacityInfoVo>.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 删除车辆超限超载
 */
public interface HighwayCapacityDeleteCallback extends ResultCallback {

    void onHighwayCapacityDeleteResult(ResultEntityV2<HighwayCapacityInfoVo> res);
    void onHighwayCapacityDeleteError(ResultEntityV2<HighwayCapacityInfoVo> res);
}
