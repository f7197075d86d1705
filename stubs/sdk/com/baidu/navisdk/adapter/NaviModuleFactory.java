// Stand-in for the Baidu navigation SDK: hands out guidance modules.
package com.baidu.navisdk.adapter;

import android.app.Activity;

public class NaviModuleFactory {
    private static final NaviModuleFactory INSTANCE = new NaviModuleFactory();

    public static NaviModuleFactory getNaviModuleManager() {
        return INSTANCE;
    }

    /**
     * Every call builds a new module from the activity and listener; moduleType and naviType are
     * ignored, unlike the SDK, where they choose the module.
     */
    public BaiduNaviCommonModule getNaviCommonModule(int moduleType, Activity activity, int naviType,
                                                     BNRouteGuideManager.OnNavigationListener listener) {
        return new BaiduNaviCommonModule(activity, listener);
    }
}
