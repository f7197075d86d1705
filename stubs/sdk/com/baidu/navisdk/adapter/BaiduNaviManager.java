// Stand-in for the Baidu navigation SDK: no engine. Init succeeds when the cache folder exists (the key check passes when the app declares com.baidu.lbsapi.API_KEY), a route plan with a start and an end jumps to guidance; answers go through BNaviCommonModuleController on the main thread.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.navisdk.adapter.BNaviBaseCallbackModel.BNaviBaseCallbackConstants;

import java.io.File;
import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener extends BNaviBaseCallback {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener extends BNaviBaseCallback {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener extends BNaviBaseCallback {
        void playStart();

        void playEnd();
    }

    private static BaiduNaviManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public static BaiduNaviManager getInstance() {
        if (instance == null) {
            instance = new BaiduNaviManager();
        }
        return instance;
    }

    /**
     * The last three (a TTS player, its handler and a TTS state listener) are not used: the stand-in speaks nothing.
     */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener,
                     Object ttsCallback, Object ttsHandler, Object ttsStateListener) {
        BNaviCommonModuleController.getInstance().registerCallbackInterface(BNaviBaseCallbackConstants.CALLBACK_NAVI_INIT_TYPE, listener);
        String key = apiKey(activity);
        Bundle auth = new Bundle();
        auth.putString(BNaviBaseCallbackConstants.NaviInitListenerConstants.AUTH_MAG, key != null ? "" : "no com.baidu.lbsapi.API_KEY");
        initialized = new File(sdcardRootPath, appFolderName).isDirectory();
        send(BNaviBaseCallbackConstants.CALLBACK_NAVI_INIT_TYPE, BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_INIT_START, 0, null);
        // Only the key's presence is checked, with no call to Baidu's service as the real SDK
        // makes; the auth result does not change whether init succeeds.
        send(BNaviBaseCallbackConstants.CALLBACK_NAVI_INIT_TYPE, BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_ONAUTH_RESULT, key != null ? 0 : 1, auth);
        send(BNaviBaseCallbackConstants.CALLBACK_NAVI_INIT_TYPE, initialized ? BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_INIT_SUCCESS
                : BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_INIT_FAILED, 0, null);
    }

    /**
     * The preference and realGps arguments are ignored, while the real SDK plans by the given
     * preference and guides by real GPS or by simulation.
     */
    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps, RoutePlanListener listener) {
        BNaviCommonModuleController.getInstance().registerCallbackInterface(BNaviBaseCallbackConstants.CALLBACK_ROUTEPLAN_TYPE, listener);
        boolean planned = initialized && nodes != null && nodes.size() >= 2;
        send(BNaviBaseCallbackConstants.CALLBACK_ROUTEPLAN_TYPE, planned ? BNaviBaseCallbackConstants.RoutePlanListenerConstants.RPLAN_JUMP_NAVI
                : BNaviBaseCallbackConstants.RoutePlanListenerConstants.RPLAN_FAILED, 0, null);
        return planned;
    }

    static void send(final int type, final int code, final int arg, final Bundle bundle) {
        getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    BNaviCommonModuleController.getInstance().onCommonMessageBack(type, code, arg, 0, bundle);
                } catch (BNaviCommonModuleController.SDKListenerMatchingException e) {
                    BNOuterLogUtil.d("BaiduNaviManager", e.getMessage());
                }
            }
        });
    }

    private static String apiKey(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String key = info.metaData != null ? info.metaData.getString("com.baidu.lbsapi.API_KEY") : null;
            return TextUtils.isEmpty(key) ? null : key;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
