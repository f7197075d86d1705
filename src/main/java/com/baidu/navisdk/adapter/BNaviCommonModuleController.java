/*
 * Registry and dispatcher for SDK listeners keyed by callback type code. Callers register one
 * listener per type; onCommonMessageBack hands each message to the inner
 * mBNaviCommonModuleCallback. That callback looks up the listener, checks it against the interface
 * BNaviBaseCallbackModel maps to types 1 to 5, and calls a private handler that switches on the
 * operation code and invokes the matching listener method. Only the external TTS player handler
 * produces a return value; every other path returns null. Any other type code goes to a listener
 * that itself implements BNaviCommonModuleCallback.
 */
package com.baidu.navisdk.adapter;

import android.os.Bundle;
import android.util.Log;

import com.baidu.navisdk.adapter.BNaviBaseCallbackModel.BNaviBaseCallbackConstants;

import java.util.HashMap;
import java.util.Map;

public class BNaviCommonModuleController {
    /**
     * Created on the first getInstance call and reused afterwards, so the listener map is shared
     * by every caller.
     */
    private static BNaviCommonModuleController instance;

    /**
     * One listener per type; registering again under the same type replaces the earlier listener.
     */
    private Map<Integer, BNaviBaseCallback> callbackMap = null;
    private BNaviBaseCallbackModel mBNaviBaseCallbackModel = null;

    private BNaviCommonModuleController() {
        callbackMap = new HashMap<Integer, BNaviBaseCallback>();
        // The model is loaded here so its type-to-interface table is ready before any message is
        // dispatched.
        this.mBNaviBaseCallbackModel = new BNaviBaseCallbackModel();
        this.mBNaviBaseCallbackModel.initModel();
    }

    public static BNaviCommonModuleController getInstance() {
        if (instance == null) {
            instance = new BNaviCommonModuleController();
        }
        return instance;
    }

    /**
     * 注册回调接口
     *
     * @param callbackType 回调接口类型 方便根据数据回调接口 ，否则需要用到instanceof
     * @param listener     监听器
     */
    public void registerCallbackInterface(int callbackType,
                                          BNaviBaseCallback listener) {
        // A null listener is ignored and leaves any earlier listener for that type in place.
        if (listener != null)
            callbackMap.put(callbackType, listener);
    }

    /**
     * 清除回调接口
     * <p><user>如果是单次性activity，最好在其onDestroy中调用本方法</user></p>
     *
     * @param callbackType 回调接口类型
     */
    public void unregisterCallbackInterface(int callbackType) {
        // Removes whichever listener holds the type; nothing happens when none is registered.
        if (callbackMap.containsKey(callbackType)) {
            callbackMap.remove(callbackType);
        }
    }
    /**
     * 已废弃，改用：<method>unregisterCallbackInterface(int callbackType)</method>
     * 清除回调接口
     * <p><user>如果是单次性activity，最好在其onDestroy中调用本方法</user></p>
     *
     * @param callbackType 回调接口类型
     * @param listener     监听器
     */
    @Deprecated
    public void unregisterCallbackInterface(int callbackType,
                                            BNaviBaseCallback listener) {
        // The listener argument is not compared: the entry for the type is removed even if a
        // different listener was registered.
        if (callbackMap.containsKey(callbackType)) {
            callbackMap.remove(callbackType);
        }
    }

    /**
     * <b>按回调类型把消息分发给已注册的回调接口</b>
     * <p>  方法返回了一个对象, 故调用的时候应该使用instance of判断其类型 再进行强制转换。</p>
     *
     * @param sendCode 回调接口类型
     * @param operationCode 操作码
     * @param arg1     入参一
     * @param arg2     入参二
     * @param bdl      运载的数据
     * @return 回调的返回值，没有时为null
     */
    public Object onCommonMessageBack(int sendCode, int operationCode, int arg1, int arg2, Bundle bdl) throws SDKListenerMatchingException {
        // operationCode reaches the inner callback as i1, and each handler receives it in its
        // first int parameter, which the handlers name sendCode. arg1 and arg2 follow, so for
        // example ttsPlayerCallback gets arg1 as speechId.
        return mBNaviCommonModuleCallback.onCommonMessageBack(sendCode, operationCode, arg1, arg2, bdl);
    }


    /**
     * Protected and not final, so code in this package or a subclass can reassign the dispatcher.
     */
    protected BNaviCommonModuleCallback mBNaviCommonModuleCallback = new BNaviCommonModuleCallback() {
        @SuppressWarnings("deprecation")
        @Override
        public Object onCommonMessageBack(final int sendCode, final int i1,
                                          final int i2, final int i3, final Bundle bundle)
                throws SDKListenerMatchingException {
            Object result = null;
            // A type with no registered listener returns null at once, without an exception.
            BNaviBaseCallback callbackInterface = callbackMap.get(sendCode);
            if (callbackInterface == null) {
                return result;
            } else {
                switch (sendCode) {
                    case BNaviBaseCallbackConstants.CALLBACK_TTS_TYPE:
                    case BNaviBaseCallbackConstants.CALLBACK_INNERTTS_TYPE:
                    case BNaviBaseCallbackConstants.CALLBACK_NAVI_INIT_TYPE:
                    case BNaviBaseCallbackConstants.CALLBACK_ROUTEPLAN_TYPE:
                    case BNaviBaseCallbackConstants.CALLBACK_ROUTEGUIDE_TYPE:
                        // The listener must implement the interface mapped to the type; for
                        // example, a listener implementing only RoutePlanListener but registered
                        // under CALLBACK_TTS_TYPE fails this test and the exception below is
                        // thrown.
                        if (mBNaviBaseCallbackModel.getCallbackClassByType(sendCode)
                                .isAssignableFrom(callbackInterface.getClass())) {
                            switch (sendCode) {
                                case BNaviBaseCallbackConstants.CALLBACK_TTS_TYPE:
                                    // Only this branch stores a result; the other four handlers
                                    // return nothing, so their messages yield null.
                                    result = ttsPlayerCallback(callbackInterface, i1, i2,
                                            i3, bundle);
                                    break;
                                case BNaviBaseCallbackConstants.CALLBACK_INNERTTS_TYPE:
                                    innerTTSPlayerCallback(callbackInterface, i1, i2, i3,
                                            bundle);
                                    break;
                                case BNaviBaseCallbackConstants.CALLBACK_NAVI_INIT_TYPE:
                                    NaviInitCallback(callbackInterface, i1, i2, i3,
                                            bundle);
                                    break;
                                case BNaviBaseCallbackConstants.CALLBACK_ROUTEPLAN_TYPE:
                                    RoutePlanCallback(callbackInterface, i1, i2, i3,
                                            bundle);
                                    break;
                                case BNaviBaseCallbackConstants.CALLBACK_ROUTEGUIDE_TYPE:
                                    NavigationCallback(callbackInterface, i1, i2, i3,
                                            bundle);
                                    break;
                            }
                        } else {
                            if (mBNaviBaseCallbackModel
                                    .getCallbackClassByType(sendCode) != null) {
                                // The message names the listener's class and the interface the
                                // type requires.
                                throw new SDKListenerMatchingException(
                                        "the callback type request"
                                                + callbackInterface.getClass().getName()
                                                + " is instanceof "
                                                + mBNaviBaseCallbackModel.getCallbackClassByType(sendCode).getName());
                            } else {
                                Log.e(BNaviCommonModuleController.class.getSimpleName(),
                                        "Command mapping definition in BNaviBaseCallbackConstants is error:"
                                                + sendCode);
                            }
                        }
                        break;
                    default:
                        // Codes other than 1 to 5 require a BNaviCommonModuleCallback listener,
                        // which receives the five arguments unchanged; its return value is
                        // discarded, so this path also returns null.
                        if (BNaviCommonModuleCallback.class.isAssignableFrom(callbackInterface.getClass())) {
                            ((BNaviCommonModuleCallback) callbackInterface).onCommonMessageBack(sendCode, i1, i2, i3, bundle);
                        } else
                            throw new SDKListenerMatchingException(
                                    "the callback type request"
                                            + callbackInterface.getClass().getName()
                                            + " is instanceof "
                                            + BNaviCommonModuleCallback.class.getName());

                        break;
                }
                return result;
            }
        }
    };

    private void NaviInitCallback(BNaviBaseCallback callbackInterface,
                                  final int sendCode, final int i1, final int i2, Bundle bundle) {
        // The cast cannot fail here because the caller has already checked the listener against
        // NaviInitListener for this type.
        BaiduNaviManager.NaviInitListener mNaviInitListener = (BaiduNaviManager.NaviInitListener) callbackInterface;
        switch (sendCode) {
            case BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_INIT_FAILED:
                mNaviInitListener.initFailed();
                break;
            case BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_INIT_START:
                mNaviInitListener.initStart();
                break;
            case BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_INIT_SUCCESS:
                mNaviInitListener.initSuccess();
                break;
            case BNaviBaseCallbackConstants.NaviInitListenerConstants.NAVI_ONAUTH_RESULT:
                // i1 here is the caller's arg1, used as the auth status; the Bundle must be
                // non-null for this code, and a missing auth.msg key passes null.
                mNaviInitListener.onAuthResult(i1,
                        bundle.getString(BNaviBaseCallbackConstants.NaviInitListenerConstants.AUTH_MAG));
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void NavigationCallback(BNaviBaseCallback callbackInterface,
                                    final int sendCode, final int i1, final int i2, Bundle bundle) {
        BNRouteGuideManager.OnNavigationListener listener = (BNRouteGuideManager.OnNavigationListener) callbackInterface;
        switch (sendCode) {
            case BNaviBaseCallbackConstants.NavigationListenerConstants.NAVI_NOTIFY_OTHER_ACTION:
                // Example: a Bundle holding only action.type 3 yields notifyOtherAction(3, arg1,
                // arg2, null), and a Bundle without action.type yields no call; the Bundle itself
                // must be non-null.
                if (bundle
                        .containsKey(BNaviBaseCallbackConstants.NavigationListenerConstants.NAVIGATION_ACTION_TYPE)) {
                    listener.notifyOtherAction(
                            bundle.getInt(BNaviBaseCallbackConstants.NavigationListenerConstants.NAVIGATION_ACTION_TYPE),
                            i1,
                            i2,
                            bundle.containsKey(BNaviBaseCallbackConstants.NavigationListenerConstants.NAVIGATION_OBJ) ? bundle
                                    .get(BNaviBaseCallbackConstants.NavigationListenerConstants.NAVIGATION_OBJ)
                                    : null);
                }
                break;
            case BNaviBaseCallbackConstants.NavigationListenerConstants.NAVI_GUID_END:
                // This code needs no Bundle.
                listener.onNaviGuideEnd();
                break;
            default:
                break;
        }
    }

    private void RoutePlanCallback(BNaviBaseCallback callbackInterface,
                                   final int sendCode, final int i1, final int i2, Bundle bundle) {
        BaiduNaviManager.RoutePlanListener listener = (BaiduNaviManager.RoutePlanListener) callbackInterface;
        // Code 1 maps to onJumpToNavigator and 2 to onRoutePlanFailed; other codes and the int and
        // Bundle arguments are ignored.
        switch (sendCode) {

            case BNaviBaseCallbackConstants.RoutePlanListenerConstants.RPLAN_JUMP_NAVI:
                listener.onJumpToNavigator();
                break;
            case BNaviBaseCallbackConstants.RoutePlanListenerConstants.RPLAN_FAILED:
                listener.onRoutePlanFailed();
                break;
            default:
                break;
        }
    }

    private void innerTTSPlayerCallback(BNaviBaseCallback callbackInterface,
                                        final int sendCode, final int i1, final int i2, Bundle bundle) {
        BaiduNaviManager.TTSPlayStateListener listener = (BaiduNaviManager.TTSPlayStateListener) callbackInterface;
        // Only start and end are forwarded, and the listener returns nothing to the SDK.
        switch (sendCode) {
            case BNaviBaseCallbackConstants.BNaviInnerTTSCallbackConstants.TTS_PLAY_END:
                listener.playEnd();
                break;

            case BNaviBaseCallbackConstants.BNaviInnerTTSCallbackConstants.TTS_PLAY_START:
                listener.playStart();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the player state or play result as a boxed Integer; every other code returns null,
     * so callers test with instanceof before unboxing.
     */
    private Object ttsPlayerCallback(BNaviBaseCallback callbackInterface,
                                     final int sendCode, final int speechId, final int i2, Bundle bundle) {
        Object result = null;
        BNOuterTTSPlayerCallback listener = (BNOuterTTSPlayerCallback) callbackInterface;
        switch (sendCode) {
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_GET_STATE:
                result = listener.getTTSState();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_INIT:
                listener.initTTSPlayer();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_RESUME:
                listener.resumeTTS();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_PAUSE:
                listener.pauseTTS();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_PHONE_CALLING:
                listener.phoneCalling();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_PHONE_HANGUP:
                listener.phoneHangUp();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_PLAY_TEXT:
                // speechId is the caller's arg1; a Bundle without tts.speech passes null text to
                // the player, and the Bundle must be non-null for this code.
                result = listener.playTTSText(
                        bundle.getString(BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.SPEECH_CONTENT),
                        speechId);
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_RELEASE_PLAYER:
                listener.releaseTTSPlayer();
                break;
            case BNaviBaseCallbackConstants.BNaviTTSCallbackConstants.TTS_STOP:
                listener.stopTTS();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * SDK回调接口的对象注册错误异常
     */
    public class SDKListenerMatchingException extends Exception {
        /**
         * The class is a non-static inner class with a package-private constructor, so each
         * instance needs an enclosing controller; the anonymous dispatcher creates it through its
         * own controller.
         */
        SDKListenerMatchingException(String detailMessage) {
            super(detailMessage);
        }
    }


}
