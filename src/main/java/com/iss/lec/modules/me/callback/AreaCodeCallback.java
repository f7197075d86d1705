/*
 * Listener for area code lookups; success and failure both arrive as a ResultEntityV2<AreaCode>,
 * so the error path still gets the response object.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.AreaCode;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 地区编号返回接口
 */
public interface AreaCodeCallback extends ResultCallback {
    void onAreaCodeResult(ResultEntityV2<AreaCode> res);
    void onAreaCodeError(ResultEntityV2<AreaCode> res);
}
