/*
 * Builds the table that ties each callback type code to the listener interface that code expects.
 * initModel reflects over the fields of BNaviBaseCallbackConstants, reads each as an int and
 * stores the class named by its CommandDeclare annotation. BNaviCommonModuleController creates and
 * initializes one model and checks every registered listener against this table before casting it.
 * The nested interfaces hold the operation codes and Bundle keys that the controller's handlers
 * switch on and read.
 */
package com.baidu.navisdk.adapter;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BNaviBaseCallbackModel {
    /**
     * Only the five annotated constants, 1 to 5, are fields of this interface; the nested
     * interfaces are member types, so getDeclaredFields does not list them and their codes never
     * enter the table.
     */
    public interface BNaviBaseCallbackConstants {
        /**
         * 自定义语音合成专用回调标识
         *
         */
        @CommandDeclare(BNOuterTTSPlayerCallback.class)
        public static final int CALLBACK_TTS_TYPE = 0x01;

        /**
         * 内部语音合成回调通知状态（用于状态设置，TTSPlayStateListener应该是通知型，无需交互）
         *
         */
        @CommandDeclare(BaiduNaviManager.TTSPlayStateListener.class)
        public static final int CALLBACK_INNERTTS_TYPE = 0x02;

        /**
         * 导航异步处理初始化回调标识
         *
         */
        @CommandDeclare(BaiduNaviManager.NaviInitListener.class)
        public static final int CALLBACK_NAVI_INIT_TYPE = 0x03;

        /**
         * 路径规划回调标识
         *
         */
        @CommandDeclare(BaiduNaviManager.RoutePlanListener.class)
        public static final int CALLBACK_ROUTEPLAN_TYPE = 0x04;

        /**
         * 导航引导回调标识
         *
         */
        @CommandDeclare(BNRouteGuideManager.OnNavigationListener.class)
        public static final int CALLBACK_ROUTEGUIDE_TYPE = 0x05;

        /**
         * 语音合成播放播放器接口回调
         */
        public interface BNaviTTSCallbackConstants {
            /**
             * 获取播放器状态
             */

            public final static int TTS_GET_STATE = 0x01;

            /**
             * Operation codes form a separate space from type codes: TTS_INIT is 2 like
             * CALLBACK_INNERTTS_TYPE, but it is read only as the operation argument after
             * CALLBACK_TTS_TYPE has picked the TTS handler.
             */
            public final static int TTS_INIT = 0x02;

            /**
             * 获取送进语音合成播放器的文本内容
             */
            public final static String SPEECH_CONTENT = "tts.speech";
            /**
             * 令语音合成播放器播放某一条消息时
             */
            public final static int TTS_PLAY_TEXT = 0x06;

            /**
             * Together the nine player codes use each value from 1 to 9 once, though not in
             * declaration order: pause 3, calling 4, hangup 5, play 6, release 7, resume 8, stop
             * 9.
             */
            public final static int TTS_PAUSE = 0x03;

            public final static int TTS_RESUME = 0x08;

            public final static int TTS_STOP = 0x09;

            public final static int TTS_RELEASE_PLAYER = 0x07;

            /**
             * 当手机打电话时
             */
            public final static int TTS_PHONE_CALLING = 0x04;
            /**
             * 当手机挂电话时
             */
            public final static int TTS_PHONE_HANGUP = 0x05;
        }

        /**
         * 内部语音合成播放状态回调
         *
         */
        public interface BNaviInnerTTSCallbackConstants {
            /**
             * <strong>语音已经开始播放</strong>
             *
             *
             */
            public final static int TTS_PLAY_START = 0x01;
            /**
             * <strong>语音播放结束</strong>
             *
             *
             */
            public final static int TTS_PLAY_END = 0x02;
        }


        /**
         * 导航初始化参数大全
         *
         *
         */
        public interface NaviInitListenerConstants {
            /**
             * <strong>导航初始化失败</strong>
             *
             *
             */
            public final static int NAVI_INIT_FAILED = 0x01;
            /**
             * <strong>导航初始化开始</strong>
             *
             *
             */
            public final static int NAVI_INIT_START = 0x02;

            /**
             * <strong>导航初始化成功</strong>
             *
             *
             */
            public final static int NAVI_INIT_SUCCESS = 0x03;

            /**
             * <strong>导航OnAuthResult回调状态码</strong>
             *
             *
             */
            public final static int NAVI_ONAUTH_RESULT = 0x04;
            /**
             * <strong>鉴权结果信息在Bundle中的键</strong>
             *
             *
             */
            public static final String AUTH_MAG = "auth.msg";
        }

        /**
         * 路径规划回调返回码常量
         *
         *
         */
        public interface RoutePlanListenerConstants {
            /**
             * <strong>路径规划已经开始导航</strong>
             *
             *
             */
            public final static int RPLAN_JUMP_NAVI = 0x01;
            /**
             * <strong>路径规划失败</strong>
             *
             *
             */
            public final static int RPLAN_FAILED = 0x02;
        }

        /**
         * 导航回调的数据定义
         */
        public interface NavigationListenerConstants {

            /**
             * 用户行为类型在Bundle中的键
             */
            static final String NAVIGATION_ACTION_TYPE = "action.type";
            /**
             * 额外参数在Bundle中的键
             */
            static final String NAVIGATION_OBJ = "navigation.obj";

            /**
             * For this code the controller needs the action.type key in the Bundle, otherwise no
             * notification is sent; navigation.obj is optional and becomes null when absent.
             */
            public final static int NAVI_NOTIFY_OTHER_ACTION = 0x01;
            public final static int NAVI_GUID_END = 0x02;

        }

    }

    /**
     * Filled only by loadFields; before initModel runs it is empty and every lookup returns null.
     */
    private Map<Integer, Class> mCallbackHandlerMap = new HashMap<>();


    private void init() {
        loadFields(BNaviBaseCallbackConstants.class);
    }

    /**
     * 加载带CommandDeclare注解的回调类型与回调类的映射
     *
     * @param constantsClass 声明回调类型的类
     */
    private void loadFields(Class<?> constantsClass) {
        Field[] fields = constantsClass.getDeclaredFields();

        if (fields != null) {
            for (Field availableField : fields) {
                try {
                    // A null receiver works because interface fields are static; a field that
                    // cannot be read as an int throws, and the catch below skips just that field.
                    int availableType = availableField.getInt(null);
                    CommandDeclare commandDeclare = availableField
                            .getAnnotation(CommandDeclare.class);
                    if (commandDeclare != null) {
                        Class implClz = commandDeclare.value();
                        if (implClz == null) {
                            Log.e("",
                                    "Command mapping definition in BNaviBaseCallbackConstants is error:"
                                            + availableType);
                        } else {
                            // A later field with the same int value would replace an earlier
                            // entry; the five values here are distinct.
                            mCallbackHandlerMap.put(availableType, implClz);
                        }

                    }

                } catch (Exception e) {
                    // Errors are printed and the loop continues, so one bad field does not stop
                    // the others from loading.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据类型获取相应的回调类
     */
    public Class getCallbackClassByType(int callbackType) {
        // Returns null for any code without an annotated field, for example 6.
        return mCallbackHandlerMap.get(callbackType);
    }


    /**
     * Must run before any lookup; the controller calls it in its constructor, and a second call
     * only puts the same entries again.
     */
    public void initModel() {
        this.init();
    }

}
