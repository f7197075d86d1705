package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.VipInterestsInfoVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * vip 会员权益回调接口
 */
public interface VipInterestsCallback extends LogoutCallback {


    /**
     * vip 会员权益显示数据
     * @param resultEntityV2
     */
    void onVipInterestsLoaded(ResultEntityV2<VipInterestsInfoVO> resultEntityV2);

    /**
     * vip 会员权益显示数据出错处理
     * @param resultEntityV2
     */
    void onVipInterestsFailed(ResultEntityV2 resultEntityV2);
}
