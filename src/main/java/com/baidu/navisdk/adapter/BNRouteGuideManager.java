/*
 * Shared facade for the navigation guidance screen. onCreate asks NaviModuleFactory for a common
 * module, keeps it in mBaiduNaviCommonModule, calls its onCreate and returns its view. The
 * Activity lifecycle and back-press methods then forward to that module only when it is non-null,
 * so before onCreate, or when the factory returned null, they do nothing. Other operations go
 * straight to static BaiduNaviSDKProxy calls and do not depend on the module. onDestroy also
 * removes the route plan and route guide listeners from BNaviCommonModuleController.
 */
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;

import java.util.List;

/**
 * 导航引导流程管理
 */
public final class BNRouteGuideManager {

    private static final String TAG = BNRouteGuideManager.class
            .getSimpleName();
    private Bundle mLaunchConfigParams = null;
    private OnNavigationListener mOuterOnNavigationListener = null;

    private BNRouteGuideManager() {
    }

    /**
     * One instance shared by every caller, created on the first getInstance call.
     */
    private static BNRouteGuideManager mInstance = null;

    /**
     * @return 导航引导模块实例
     */
    public static BNRouteGuideManager getInstance() {
        // Later calls return the same object, so the module stored by onCreate is seen by every
        // caller of the lifecycle methods.
        if (mInstance == null) {
            mInstance = new BNRouteGuideManager();
        }
        return mInstance;
    }

    /**
     * Null until onCreate stores the factory result; onDestroy calls the module's onDestroy but
     * leaves the field set, so lifecycle calls after onDestroy still reach the same module.
     */
    private BaiduNaviCommonModule mBaiduNaviCommonModule = null;


    /**
     * 导航语音模式
     */
    public interface VoiceMode {
        /**
         * 新手模式
         */
        public static final int Novice = 0x00;
        /**
         * 老手模式
         */
        public static final int Veteran = 0x01;
        /**
         * 静音模式
         */
        public static final int Quite = 0x02;
    }

    /**
     * 不显示对话框，强制退出导航引导流程
     */
    public void forceQuitNaviWithoutDialog() {
        BNOuterLogUtil.d(TAG, "forceQuitNaviWithoutDialog()");
        // Goes to the proxy directly, so it works whether or not onCreate has created a module.
        BaiduNaviSDKProxy.routeGuideForceQuitNaviWithoutDialog();
    }


    /**
     * @param showDialog 是否显示dialog提示终止导航
     */
    public void onBackPressed(boolean showDialog) {
        BNOuterLogUtil.d(TAG, "onBackPressed(showQuitDialog)");
        // Without a module the back press is dropped silently, and the caller gets no signal
        // either way.
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onBackPressed(showDialog);
        }
    }


    /**
     * 配合Activity中的onConfigurationChanged()方法调用
     *
     * @param newConfig 新的配置
     */
    public void onConfigurationChanged(Configuration newConfig) {
        BNOuterLogUtil.d(TAG, "onConfigurationChanged(newConfig)");
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onConfigurationChanged(newConfig);
        }
    }


    /**
     * @param activity 发起导航的Activity
     * @param listener 导航监听器
     * @return 导航引导流程界面view
     */
    public View onCreate(Activity activity, OnNavigationListener listener) {
        BNOuterLogUtil.d(TAG, "onCreate()");
        View rtGuidView = null;
        // A second onCreate overwrites the field with the new module; the listener is handed to
        // the factory together with the activity rather than registered here.
        mBaiduNaviCommonModule = NaviModuleFactory.getNaviModuleManager()
                .getNaviCommonModule(0,
                        activity, 5, listener);
        // If the factory returns null this method returns null, and every lifecycle forwarder
        // becomes a no-op.
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onCreate();
            rtGuidView = mBaiduNaviCommonModule.getView();
        }
        return rtGuidView;
    }

    public void onDestroy() {
        BNOuterLogUtil.d(TAG, "onDestroy()");
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onDestroy();
        }
        // After these two calls the controller's dispatch finds no listener for the route plan and
        // route guide types and returns null for their messages; both calls run even when no
        // module exists.
        BNaviCommonModuleController.getInstance().unregisterCallbackInterface(BNaviBaseCallbackModel.BNaviBaseCallbackConstants.CALLBACK_ROUTEPLAN_TYPE);
        BNaviCommonModuleController.getInstance().unregisterCallbackInterface(BNaviBaseCallbackModel.BNaviBaseCallbackConstants.CALLBACK_ROUTEGUIDE_TYPE);
    }


    /**
     * 配合activity中的onPause()方法调用
     */
    public void onPause() {
        BNOuterLogUtil.d(TAG, "onPause()");
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onPause();
        }
    }


    /**
     * 配合activity中的onResume()方法调用
     */
    public void onResume() {
        BNOuterLogUtil.d(TAG, "onResume()");
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onResume();
        }
    }

    /**
     * 配合activity中的onStart()方法调用
     */
    public void onStart() {
        BNOuterLogUtil.d(TAG, "onStart()");
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onStart();
        }
    }


    /**
     * 配合activity中的onStop()方法调用
     */
    public void onStop() {
        BNOuterLogUtil.d(TAG, "onStop()");
        if (mBaiduNaviCommonModule != null) {
            mBaiduNaviCommonModule.onStop();
        }
    }


    /**
     * @param newEndNode
     *            新终点
     * @return 是否成功
     */
    public boolean resetEndNodeInNavi(BNRoutePlanNode newEndNode) {
        BNOuterLogUtil.d(TAG, "resetEndNodeInNavi(newEndNode)");
        // The result is the proxy's boolean, returned unchanged.
        return BaiduNaviSDKProxy.routeGuideResetEndNodeInNavi(newEndNode);
    }


    /**
     * 动态设置诱导界面诱导板用语音的种类（新手、老手、静音）
     * @param voiceMode 语音模式
     *                  <p>参考VoiceMode中Novice、Veteran、Quite。
     */
    public void setVoiceModeInNavi(int voiceMode) {
        BNOuterLogUtil.d(TAG, "setVoiceModeInNavi(voiceMode)");
        // Expected values are VoiceMode.Novice 0, Veteran 1 and Quite 2; the int is passed on
        // without a range check.
        BaiduNaviSDKProxy.routeGuideSetVoiceModeInNavi(voiceMode);
    }

    public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
        BNOuterLogUtil.d(TAG, "setCustomizedLayerItems(items)");
        // The list is passed on as given; no item is checked with CustomizedLayerItem.isValid
        // here.
        BaiduNaviSDKProxy.routeGuideSetCustomizedLayerItems(items);
    }

    public void showCustomizedLayer(boolean isShow) {
        BNOuterLogUtil.d(TAG, "routeGuideShowCustomizedLayer()");
        // Independent of the module; the flag goes straight to the proxy.
        BaiduNaviSDKProxy.routeGuideShowCustomizedLayer(isShow);
    }


    /**
     * <p>
     * 导航（诱导）界面向外部抛送的事件，供外部应用控制导航（诱导）流程、界面行为
     * </p>
     *
     */
    public interface OnNavigationListener extends BNaviBaseCallback {
        /**
         * 导航（诱导）结束时调用
         *
         *
         */
        public void onNaviGuideEnd();

        /**
         * <p>
         * 导航（诱导）界面其他行为
         * </p>
         *
         * @param type
         *            用户行为类型
         *            <p>
         *            数据类型：int
         *            </p>
         * @param i1
         *            入参一
         *            <p>
         *            数据类型：int
         *            </p>
         * @param i2
         *            入参二
         *            <p>
         *            数据类型：int
         *            </p>
         * @param obj
         *            入参三
         *            <p>
         *            数据类型：Object
         *            </p>
         *
         */
        public void notifyOtherAction(int type, int i1, int i2, Object obj);

    }




    /**
     * 自定义图层数据类
     */
    public static class CustomizedLayerItem {
        /**
         * Marker显示位置，居中显示
         */
        public static final int ALIGN_CENTER = 1;
        /**
         * Marker显示位置，底边显示
         */
        public static final int ALIGN_BOTTON = 2;
        /**
         * Marker显示位置，顶部显示
         */
        public static final int ALIGN_TOP = 3;


        /**
         * -1 << 31 is Integer.MIN_VALUE, -2147483648; isValid compares both coordinates against it
         * after widening to double.
         */
        private static final int INVALID_VALUE = -1 << 31;
        private double mLongitude;
        private double mLatitude;
        /**
         * These initial values are always replaced by the constructor's arguments, since the one
         * constructor assigns every instance field.
         */
        private BNRoutePlanNode.CoordinateType mCoordinateType = BNRoutePlanNode.CoordinateType.GCJ02;
        private Drawable mMarkerDrawable = null;
        private int mAlignType = ALIGN_CENTER;


        /**
         * 自定义图层数据类构造函数
         *
         * @param longitude      Marker经度
         * @param latitude       Marker纬度
         * @param coordinateType 坐标系类型
         * @param drawable       Marker Drawable
         * @param alignType      Marker显示位置，可参考ALIGN_XXX
         */
        public CustomizedLayerItem(double longitude, double latitude,
                                   BNRoutePlanNode.CoordinateType coordinateType, Drawable drawable, int alignType) {
            // Arguments are stored without checks; a null coordinate type or drawable is accepted
            // here and only reported by isValid.
            mLongitude = longitude;
            mLatitude = latitude;
            mCoordinateType = coordinateType;
            mMarkerDrawable = drawable;
            mAlignType = alignType;
        }


        public double getLongitude() {
            return mLongitude;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public BNRoutePlanNode.CoordinateType getCoordinateType() {
            return mCoordinateType;
        }

        public Drawable getMarkerDrawable() {
            return mMarkerDrawable;
        }

        public int getAlignType() {
            return mAlignType;
        }

        /**
         * The do-while(false) acts as a block that break leaves at the first failing check, so
         * later checks are skipped once res is false.
         */
        public boolean isValid() {
            boolean res = true;

            do {
                // Example: a longitude of -2147483648.0 fails here, while an ordinary coordinate
                // such as 116.4 passes, because only exact equality with the sentinel is rejected.
                if (mLongitude == INVALID_VALUE || mLatitude == INVALID_VALUE) {
                    res = false;
                    break;
                }

                // CoordinateType declares exactly these four constants, so in practice this check
                // fails only for a null type.
                if (mCoordinateType != BNRoutePlanNode.CoordinateType.GCJ02
                        && mCoordinateType != BNRoutePlanNode.CoordinateType.BD09_MC
                        && mCoordinateType != BNRoutePlanNode.CoordinateType.WGS84
                        && mCoordinateType != BNRoutePlanNode.CoordinateType.BD09LL) {
                    res = false;
                    break;
                }

                if (mMarkerDrawable == null) {
                    res = false;
                    break;
                }

                // Accepted values are 1, 2 and 3; an align of 0 or 4 makes the item invalid.
                if (mAlignType != ALIGN_BOTTON && mAlignType != ALIGN_CENTER
                        && mAlignType != ALIGN_TOP) {
                    res = false;
                    break;
                }

            } while (false);

            return res;
        }
    }

}
