/*
 * Listener for transport quality deposit actions on QualityParam: the saved and deleted hooks get
 * the entity itself, while the result and error hooks get a ResultEntityV2 wrapper.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.QualityParam;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 运输质量保障金缴纳
 */
public interface QualityParamActionCallback extends ResultCallback {

    void onQualityParamSaved(QualityParam param);
    void onQualityParamDeleted(QualityParam param);
    void onQualityParamActionResult(ResultEntityV2<QualityParam> res);
    void onQualityParamActionError(ResultEntityV2<QualityParam> res);
}
