// Stand-in for the Baidu navigation SDK: the guidance screen, a plain empty view; a back press ends guidance (onNaviGuideEnd through BNaviCommonModuleController) and no key is consumed.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.adapter.BNaviBaseCallbackModel.BNaviBaseCallbackConstants;
import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;

public class BaiduNaviCommonModule {
    private final Activity activity;
    private final BNRouteGuideManager.OnNavigationListener listener;
    private View view;

    BaiduNaviCommonModule(Activity activity, BNRouteGuideManager.OnNavigationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onCreate() {
        BNaviCommonModuleController.getInstance().registerCallbackInterface(BNaviBaseCallbackConstants.CALLBACK_ROUTEGUIDE_TYPE, listener);
        view = new FrameLayout(activity);
    }

    public View getView() {
        return view;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        BNaviCommonModuleController.getInstance().unregisterCallbackInterface(BNaviBaseCallbackConstants.CALLBACK_ROUTEGUIDE_TYPE);
    }

    /**
     * The showDialog flag is ignored and guidance quits at once; in the real SDK, true asks the
     * user to confirm first.
     */
    public void onBackPressed(boolean showDialog) {
        BaiduNaviSDKProxy.routeGuideForceQuitNaviWithoutDialog();
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void setModuleParams(int action, Bundle params) {
        params.putBoolean("module.ret", false);
    }
}
