package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.CreditLevelVO;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： 信用等级列表回调
 */
public interface CreditLevelCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<CreditLevelVO>
     * @Description 功能说明： 信用等级列表回调
     */
    void onCreditLevelLoaded(ResultEntityV2<CreditLevelVO> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： 信用等级列表回调失败处理
     */
    void onCreditLevelFailed(ResultEntityV2 result);
}
