/*
 * Listener for SourceCar details, with result and error hooks over ResultEntityV2<SourceCar>, so
 * both paths receive the same response wrapper.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.SourceCar;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 货源详情-车源人车信息
 */
public interface SourceCarCallback extends ResultCallback {

    void onSourceCarResult(ResultEntityV2<SourceCar> res);
    void onSourceCarError(ResultEntityV2<SourceCar> res);
}
