package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.VipLevelVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： VipLevel 回调接口
 */
public interface VipLevelCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<VipLevelVO>
     * @Description 功能说明： VIP等级列表
     */
    void onVipLevelLoaded(ResultEntityV2<VipLevelVO> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： VIP等级列表失败处理
     */
    void onVipLevelFailed(ResultEntityV2 result);
}
