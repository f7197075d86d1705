package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.VipLevelDetailVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： VipLevelDetail 回调接口
 */
public interface VipLevelDetailCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<VipLevelDetailVO>
     * @Description 功能说明： VIP等级详情信息
     */
    void onVipLevelDetailLoaded(ResultEntityV2<VipLevelDetailVO> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： VIP等级详情信息失败处理
     */
    void onVipLevelDetailFailed(ResultEntityV2 result);
}
