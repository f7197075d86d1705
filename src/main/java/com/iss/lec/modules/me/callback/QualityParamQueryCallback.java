/*
 * Listener for querying the transport quality deposit; its result and error hooks both receive
 * ResultEntityV2<QualityParam>, and it has no save or delete hooks.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 运输质量保障金查询接口
 */
public interface QualityParamQueryCallback extends ResultCallback {

    void onQualityParamResult(ResultEntityV2<QualityParam> res);
    void onQualityParamError(ResultEntityV2<QualityParam> res);
}
