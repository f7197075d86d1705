// Stand-in for the Baidu navigation SDK's engine calls: the stand-in shows no guidance, so the display settings change nothing; quitting ends guidance through BNaviCommonModuleController.
package com.baidu.navisdk.adapter.base;

import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviBaseCallbackModel.BNaviBaseCallbackConstants;
import com.baidu.navisdk.adapter.BNaviCommonModuleController;

import java.util.List;

public class BaiduNaviSDKProxy {
    public static void setDayNightMode(int mode) {
    }

    public static void setPowerSaveMode(int mode) {
    }

    public static void setRealRoadCondition(int state) {
    }

    public static void setShowTotalRoadConditionBar(int show) {
    }

    public static void setVoiceMode(int mode) {
    }

    public static void routeGuideSetVoiceModeInNavi(int mode) {
    }

    public static void routeGuideSetCustomizedLayerItems(List items) {
    }

    public static void routeGuideShowCustomizedLayer(boolean show) {
    }

    /**
     * Any non-null node gives true, yet no route is replanned, unlike the SDK's reset of the
     * destination during guidance.
     */
    public static boolean routeGuideResetEndNodeInNavi(BNRoutePlanNode node) {
        return node != null;
    }

    public static void routeGuideForceQuitNaviWithoutDialog() {
        try {
            BNaviCommonModuleController.getInstance().onCommonMessageBack(BNaviBaseCallbackConstants.CALLBACK_ROUTEGUIDE_TYPE,
                    BNaviBaseCallbackConstants.NavigationListenerConstants.NAVI_GUID_END, 0, 0, null);
        } catch (BNaviCommonModuleController.SDKListenerMatchingException e) {
            BNOuterLogUtil.d("BaiduNaviSDKProxy", e.getMessage());
        }
    }
}
