/*
 * Listener for a plate number check, with separate result and error methods that both receive the
 * same ResultEntityV2<CheckCarExistVo> wrapper type.
 */
package com.iss.lec.modules.me.callback;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.sdk.entity.subentity.CheckCarExistVo;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * 车牌号校验接口
 */
public interface CheckCarExistCallback extends ResultCallback{

    void onCheckCarExistResult(ResultEntityV2<CheckCarExistVo> res);
    void onCheckCarExistError(ResultEntityV2<CheckCarExistVo> res);
}
