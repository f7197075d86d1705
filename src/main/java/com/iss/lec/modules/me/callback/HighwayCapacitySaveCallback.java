/*
 * Listener for saving vehicle over-limit and overload data; the result and error hooks both take
 * ResultEntityV2<HighwayCapacityInfoVo>.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.HighwayCapacityInfoVo;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 车辆超限、超载保存回调接口
 */
public interface HighwayCapacitySaveCallback extends ResultCallback {

    /**
     * 车辆保存结果
     * @param res
     */
    void onHighwayCapacitySaveResult(ResultEntityV2<HighwayCapacityInfoVo> res);
    /**
     * Receives the response wrapper, so the error case has the same object to inspect.
     */
    void onHighwayCapacitySaveError(ResultEntityV2<HighwayCapacityInfoVo> res);
}
