package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.VipInfoVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： VipInfo 回调接口
 */
public interface VipInfoCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<VipInfoVO>
     * @Description 功能说明： VIP等级信息
     */
    void onVipInfoLoaded(ResultEntityV2<VipInfoVO> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： VIP等级信息失败处理
     */
    void onVipInfoFailed(ResultEntityV2 result);
}
