package com.iss.lec.modules.me.ui.memberlevel.callback;

import com.iss.lec.common.intf.callback.LogoutCallback;
import com.iss.lec.sdk.entity.subentity.PointsRule;
import com.iss.ua.common.entity.ResultEntityV2;

/**
 * @Description 功能说明： PointsRule 回调接口
 */
public interface PointsRuleCallback extends LogoutCallback {

    /**
     * @param : result:ResultEntityV2<PointsRule>
     * @Description 功能说明： 成功回调
     */
    void onPointsRuleLoaded(ResultEntityV2<PointsRule> result);

    /**
     * @param : result:ResultEntityV2
     * @Description 功能说明： 失败处理
     */
    void onPointsRuleFailed(ResultEntityV2 result);
}
