/*
 * Static setters for navigation settings that pass int values unchecked to BaiduNaviSDKProxy, with
 * constant interfaces listing the values each setter expects.
 */
package com.baidu.navisdk.adapter;

import com.baidu.navisdk.adapter.base.BaiduNaviSDKProxy;

public class BNaviSettingManager {
    /**
     * 日夜主题
     */
    public interface DayNightMode {
        /**
         * 跟随系统
         */
        int DAY_NIGHT_MODE_AUTO = 1;
        /**
         * 白天
         */
        int DAY_NIGHT_MODE_DAY = 2;
        /**
         * 夜晚
         */
        int DAY_NIGHT_MODE_NIGHT = 3;
    }

    /**
     * 省电模式
     */
    public interface PowerSaveMode {
        /**
         * 自动
         */
        int AUTO_MODE = 0;
        /**
         * 启用
         */
        int ENABLE_MODE = 1;
        /**
         * 禁用
         */
        int DISABLE_MODE = 2;
    }


    /**
     * 全览路况条显示开关
     */
    public interface PreViewRoadCondition {
        /**
         * 显示路况条
         */
        int ROAD_CONDITION_BAR_SHOW_ON = 1;
        /**
         * 不显示全览路况条
         */
        int ROAD_CONDITION_BAR_SHOW_OFF = 0;
    }

    /**
     * 真实路况条显示开关
     */
    public interface RealRoadCondition {
        /**
         * 显示路况条
         */
        int NAVI_ITS_ON = 1;
        /**
         * 不显示真实路况条
         */
        int NAVI_ITS_OFF = 0;
    }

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
     * 设置日夜模式
     *
     * @param nightMode 日夜模式，可参考DayNightMode
     */
    @Deprecated
    public static void setDayNightMode(int nightMode) {
        // Still forwards to the proxy despite the deprecation.
        BaiduNaviSDKProxy.setDayNightMode(nightMode);
    }

    /**
     * 设置省电模式
     *
     * @param powerSaveMode 省电模式，可参考PowerSaveMode
     */
    @Deprecated
    public static void setPowerSaveMode(int powerSaveMode) {
        // PowerSaveMode counts from 0 with AUTO_MODE 0, while DayNightMode counts from 1 with
        // DAY_NIGHT_MODE_AUTO 1, so the two auto values differ.
        BaiduNaviSDKProxy.setPowerSaveMode(powerSaveMode);
    }


    /**
     * 设置真实路况开关
     *
     * @param buttonState 取值参考RealRoadCondition
     */
    public static void setRealRoadCondition(int buttonState) {
        // RealRoadCondition gives 1 for on and 0 for off; other values reach the proxy as given.
        BaiduNaviSDKProxy.setRealRoadCondition(buttonState);
    }

    /**
     * 是否显示全览路况条
     * @param isShow 取值参考PreViewRoadCondition
     */
    public static void setShowTotalRoadConditionBar(int isShow) {
        // isShow is an int despite its name: 1 shows the overview bar and 0 hides it, per
        // PreViewRoadCondition.
        BaiduNaviSDKProxy.setShowTotalRoadConditionBar(isShow);
    }

    /**
     * 设置诱导界面诱导板用语音的种类（新手、老手、静音）
     *
     * @param voiceMode 取值参考VoiceMode
     */
    public static void setVoiceMode(int voiceMode) {
        // Takes the same 0, 1, 2 values as BNRouteGuideManager.VoiceMode, but this calls
        // setVoiceMode on the proxy, while setVoiceModeInNavi in that class calls
        // routeGuideSetVoiceModeInNavi.
        BaiduNaviSDKProxy.setVoiceMode(voiceMode);
    }
}
