/*
 * Listener for querying vehicle over-limit and overload records; it shares the
 * HighwayCapacityInfoVo payload with the delete, refresh and save listeners.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 查询车辆超限超载
 */
public interface HighwayCapacityQueryCallback extends ResultCallback{

    /**
     * 查询车辆超限超载结果
     * @param res
     */
    void onHighwayCapacityQueryResult(ResultEntityV2<HighwayCapacityInfoVo> res);
    /**
     * Takes the same wrapper type as the result hook.
     */
    void onHighwayCapacityQueryError(ResultEntityV2<HighwayCapacityInfoVo> res);
}
