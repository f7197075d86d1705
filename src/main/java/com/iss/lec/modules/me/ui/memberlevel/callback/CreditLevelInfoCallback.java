package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： 信用等级信息回调
 */
public interface CreditLevelInfoCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<CreditLevelVO>
     * @Description 功能说明： 信用等级信息
     */
    void onCreditLevelInfoLoaded(ResultEntityV2<CreditLevelVO> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： 信用等级信息失败处理
     */
    void onCreditLevelInfoFailed(ResultEntityV2 result);
}
