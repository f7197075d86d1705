/*
 * Shows a pushed order assignment as a timed alert and lets the driver answer either by button or
 * by voice. onCreate parses the order from the orderJSON extra and finishes at once if that fails.
 * Otherwise it creates the recognizer, then the synthesizer, which reads the route aloud, then the
 * countdown that onResume starts. Speaking and listening alternate through listenAfterSpeech: when
 * speech ends, the screen either starts listening or closes, and recognized text is matched
 * against accept and reject phrases or re-asked. The listening and silent flags, together with the
 * main-looper handler that holds the timeout and silence checks, keep a second recognition from
 * starting while one runs.
 */
package com.iss.lec.modules.orderassign.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.speech.VoiceRecognitionService;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.iss.lec.R;
import com.iss.lec.common.util.RingtonePlayer;
import com.iss.lec.common.intf.ui.ResultErrorHandler;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.modules.orderassign.receiver.OrderAssignPushQueue;
import com.iss.lec.sdk.entity.subentity.OrderAssign;
import com.iss.lec.sdk.entity.subentity.PushOrderAssignment;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.lec.thirdpart.baidusdk.text.TextNormalizer;
import com.iss.lec.thirdpart.baidusdk.voice.VoiceConfig;
import com.iss.ua.common.component.timer.CountDownListener;
import com.iss.ua.common.component.timer.CountDownTimer;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.BaseActivityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;

public class OrderAssignPushActivity extends BaseActivityV2<OrderAssign>
        implements RecognitionListener, SpeechSynthesizerListener {
    private static final String TAG = OrderAssignPushActivity.class.getSimpleName();

    private static final int EVENT_RECOGNITION_ERROR = 11;

    /**
     * Posted TIMEOUT_DELAY after listening starts; it ends recognition unless a result has removed
     * it first.
     */
    private class TimeoutTask implements Runnable {
        @Override
        public void run() {
            stopListening();
        }
    }

    private class SilenceCheck implements Runnable {
        @Override
        public void run() {
            // Clears its own reference first, so the next quiet sample in setSilent can schedule a
            // fresh check.
            silenceCheck = null;
            // Stops only if no loud sample arrived during the delay, because a loud one would have
            // reset silent and removed this task.
            if (silent) {
                stopListening();
            }
        }
    }

    /**
     * Compared with the scaled level computed in onRmsChanged, not with the raw rmsdB value.
     */
    private static final int RMS_THRESHOLD = 30;

    /**
     * Milliseconds of unbroken quiet, as used with Handler.postDelayed, before listening is
     * stopped.
     */
    private static final int RMS_CHECK_DELAY = 1000;

    /**
     * Milliseconds a single recognition may run before TimeoutTask stops it.
     */
    private static final int TIMEOUT_DELAY = 5000;

    private static final int SECONDS_PER_MINUTE = 60;

    @ViewInject(id = R.id.tv_order_voice_start)
    private TextView startView;

    @ViewInject(id = R.id.tv_order_ass_time_count)
    private TextView timeCountView;

    @ViewInject(id = R.id.tv_order_voice_target)
    private TextView targetView;

    @ViewInject(id = R.id.tv_goods_type)
    private TextView goodsTypeView;

    @ViewInject(id = R.id.tv_goods_weight)
    private TextView goodsWeightView;

    @ViewInject(id = R.id.tv_goods_valume)
    private TextView goodsVolumeView;

    @ViewInject(id = R.id.btn_order_voice_accept, click = "acceptOrder")
    private Button acceptButton;

    @ViewInject(id = R.id.btn_order_voice_reject, click = "rejectOrder")
    private Button rejectButton;


    @ViewInject(id = R.id.tv_order_to_detail, click = "toOrderDetail")
    private TextView toDetailView;


    @ViewInject(id = R.id.tv_alert_close, click = "toCloseAlert")
    private TextView closeView;

    private boolean firstResume = true;

    private PushOrderAssignment pushOrder;

    private CountDownTimer countDownTimer;

    /**
     * Countdown length in minutes, used when the push has no lastTime or has one that is not an
     * integer.
     */
    private int defaultLastTime = 2;

    /**
     * Keeps onResume from restarting the countdown each time the screen returns.
     */
    private boolean countDownStarted;

    private SilenceCheck silenceCheck;

    private boolean silent;

    /**
     * Bound to the main looper, so TimeoutTask and SilenceCheck run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private TimeoutTask timeoutTask;

    private SpeechRecognizer recognizer;

    private SpeechSynthesizer synthesizer;

    /**
     * Set by startListening and cleared by stopListening and by a recognition error event; while
     * it is true, further startListening calls do nothing.
     */
    private boolean listening;

    boolean acceptPendingSpeech = false;

    /**
     * Read in onSpeechFinish: true starts listening once speech ends, and false closes the screen.
     */
    private boolean listenAfterSpeech = false;

    /**
     * 接单请求
     * 网络回调
     */
    private final class UpdateCallback implements ResultListener<OrderAssign> {

        private int status;
        private boolean finishOnSuccess;

        /**
         * Status is an OrderAssign.AgreeStatus, as passed by the callers. finishOnSuccess is true for
         * the buttons, which toast and close at once. It is false for voice commands, which speak
         * the outcome and close when speech ends.
         */
        private UpdateCallback(int status, boolean finishOnSuccess) {
            this.status = status;
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public void onResult(ResultEntityV2<OrderAssign> result) {
            // The finished task is dropped from the inherited netTask field.
            netTask = null;
            hideLoading();
            if (result != null) {
                if (result.rcode != null && result.rcode == 0) {
                    // 物流认领成功
                    if (status == OrderAssign.AgreeStatus.AGREE_YES) {
                        // 接单成功
                        if (finishOnSuccess) {
                            showToast(R.string.str_order_voice_accept_success);
                            finish();
                        } else {
                            // 接单后播放语音，播放完成后退出语音

                            acceptPendingSpeech = true;
                            // Spoken with startListening false, so onSpeechFinish closes the
                            // screen once this confirmation has been read.
                            speakText(getString(R.string.str_order_voice_accept_success), false);
                        }
                    } else {
                        // 拒绝接单成功
                        if (finishOnSuccess) {
                            showToast(R.string.str_order_voice_reject_success);
                            finish();
                        } else {
                            acceptPendingSpeech = false;
                            speakText(getString(R.string.str_order_voice_reject_success), false);
                        }
                    }
                } else {
                    // 物流认领失败
                    Logger.debug(new String[]{"物流方案状态更新失败-server", result.resultMsg});
                    // The server message is logged and then replaced with the fixed update-error
                    // text before handleResult shows it; the screen is not closed on this path.
                    result.resultMsg = getString(R.string.order_ass_update_order_error);
                    handleResult(result);
                }
            } else {
                Logger.debug(new String[]{"物流方案状态更新失败-error"});
                showToast(R.string.order_ass_update_order_error);
            }
        }

        @Override
        public void onFinish() {
            showLoading();
        }
    }


    private void updateAgreeStatus(int status, boolean finishOnSuccess) {
        // Each call builds a new OrderAssign carrying only the push's serialNo and the chosen
        // status, and sends it with request type 904. The callback then decides between
        // toast-and-finish and speak-then-close.
        entity = new OrderAssign();
        entity.serialNo = pushOrder.serialNo;
        entity.carrierAgreeStatus = status;
        netTask = new DriverBaseNetTask<>(getApplicationContext()
                , new UpdateCallback(status, finishOnSuccess), 904);
        netTask.execute(entity);
    }

    private void speakText(String text, boolean startListening) {
        if (TextUtils.isEmpty(text)) {
            Logger.error(new String[]{"-->speakOrder() empty msg"});
            return;
        }
        // Interrupts any speech in progress first, so only the newest text plays and only its
        // finish event decides what happens next.
        stopSpeaking();
        // Set before speak so that onSpeechFinish sees the flag for this text.
        listenAfterSpeech = startListening;
        // With no synthesizer nothing is spoken and no finish event follows, so neither listening
        // nor closing is triggered.
        if (synthesizer != null) {
            int result = synthesizer.speak(text);
            if (result < 0) {
                logTtsMessage("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            }
        }
    }

    /**
     * 返回结果可能会给出空内容，剔除
     *
     * @param results
     */
    private void removeBlankResults(ArrayList<String> results) {
        if (results == null || results.isEmpty()) {
            return;
        }
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        for (int i = results.size() - 1; i > -1; i--) {
            String text = results.get(i);
            if (TextUtils.isEmpty(text.trim())) {
                results.remove(i);
            }
        }
    }

    private void setSilent(boolean isSilent) {
        if (isSilent) {
            silent = true;
            // Only one check is pending at a time. The first quiet sample schedules it and later
            // quiet samples leave it alone, so the delay counts from the start of the quiet
            // stretch.
            if (silenceCheck == null) {
                silenceCheck = new SilenceCheck();
                handler.postDelayed(silenceCheck, RMS_CHECK_DELAY);
            }
        } else {
            // Any loud sample cancels the pending check, so quiet must last RMS_CHECK_DELAY
            // without a break to stop listening.
            silent = false;
            if (silenceCheck != null) {
                handler.removeCallbacks(silenceCheck);
                silenceCheck = null;
            }
        }
    }

    private void matchVoiceCommand(ArrayList<String> results) {
        StringBuilder strBuilder = new StringBuilder();
        if (results == null || results.size() <= 0) {
            return;
        }
        // All candidates are joined into one string, so a command found in any candidate counts;
        // joining can also form a phrase across the boundary of two candidates.
        for (int i = 0; i < results.size(); i++) {
            strBuilder.append(results.get(i));
        }
        // Accept is tested first, so text containing both an accept and a reject phrase accepts
        // the order; text matching neither re-asks and listens again.
        if (isAcceptCommand(strBuilder.toString())) {
            // accept order
            updateAgreeStatus(OrderAssign.AgreeStatus.AGREE_YES, false);
        } else if (isRejectCommand(strBuilder.toString())) {
            // reject order
            updateAgreeStatus(OrderAssign.AgreeStatus.AGREE_NO, false);
        } else {
            // 重新识别
            speakText(getString(R.string.str_order_voice_reask), true);
        }
    }


    boolean isAcceptCommand(String result) {
        String cmd1 = getString(R.string.str_order_accept_order);
        String cmd2 = getString(R.string.str_order_accept_order_ok);
        return containsOrMatches(cmd1, result) || containsOrMatches(cmd2, result);
    }

    boolean isRejectCommand(String result) {
        String cmd = getString(R.string.str_order_reject_order);
        return containsOrMatches(cmd, result);
    }


    private boolean containsOrMatches(String cmd, String result) {
        // A plain substring test runs first. Only if it fails are both strings passed through
        // TextNormalizer and compared again.
        return result.contains(cmd) || containsNormalized(result, cmd);
    }

    boolean containsNormalized(String raw, String cmd) {
        String noSpaceResult = TextNormalizer.getInstance().normalize(raw);
        return noSpaceResult.contains(TextNormalizer.getInstance().normalize(cmd));
    }

    private void logTtsMessage(String message) {
        Logger.info(new String[]{"-->百度语音合成：" + message});
    }

    // speech synthesize init
    private void initSpeechSynthesizer() {
        synthesizer = SpeechSynthesizer.getInstance();
        VoiceConfig.initSynthesizer(synthesizer, this, this);

        if (pushOrder != null) {
            startView.setText(pushOrder.startAddr);
            targetView.setText(pushOrder.endAddr);
            goodsTypeView.setText(pushOrder.goodsType);
            goodsWeightView.setText(pushOrder.goodsWeight);


            // The route is read out only when both addresses are present. That speech is what
            // starts the first listening session, so without it no voice session begins and the
            // alert waits for a button or the countdown.
            if (pushOrder != null && !TextUtils.isEmpty(pushOrder.startAddr) && !TextUtils.isEmpty(pushOrder.endAddr)) {
                // 读取订单内容
                speakText(getString(R.string.str_order_voice_common_content, pushOrder.startAddr, pushOrder.endAddr), true);
            }
        }
    }

    @Override
    public void onSynthesizeStart(String s) {
        Logger.info(new String[]{"-->onSynthesizeStart()"});
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        Logger.info(new String[]{"-->onSynthesizeDataArrived()"});
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Logger.info(new String[]{"-->onSynthesizeFinish()"});

    }

    /**
     * 合成播放开始
     */
    @Override
    public void onSpeechStart(String s) {
        Logger.info(new String[]{"-->onSpeechStart()"});
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Logger.info(new String[]{"-->onSpeechProgressChanged()"});
    }

    /**
     * 合成播放结束
     */
    @Override
    public void onSpeechFinish(String s) {
        Logger.info(new String[]{"-->onSpeechFinish()"});
        // startListening is run on the UI thread because it shows a toast and drives the
        // recognizer.
        if (listenAfterSpeech) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startListening();
                }
            });
        } else {
            // Speech spoken with startListening false, such as an accept or reject confirmation,
            // ends the screen here.
            closeActivity();
        }
    }

    @Override
    public void onError(String s, SpeechError e) {
        if (!TextUtils.isEmpty(s)) {
            Logger.error("-->百度语音合成 onError ：" + s, new String[0]);
        }
        // A synthesis error only toasts; it neither starts listening nor closes the screen.
        showToast(R.string.str_order_voice_error_hit);
    }

    private void parseOrderFromIntent() {
        String orderJSON = getIntent().getStringExtra("orderJSON");

        // With no orderJSON extra nothing is parsed and the screen is finished.
        if (orderJSON != null) {
            Logger.info(new String[]{TAG, "收到推送数据：" + orderJSON});

            if (!TextUtils.isEmpty(orderJSON)) {
                try {
                    pushOrder = JSON.parseObject(orderJSON, PushOrderAssignment.class);
                } catch (Exception e) {
                    Logger.error(new String[]{TAG, "推送数据异常，无法解析" + e.getMessage()});
                }
            }
            // Reached for an empty string, a parse failure or an order without serialNo. finish()
            // does not stop this method, so onCreate checks isFinishing afterwards.
            if (pushOrder == null || TextUtils.isEmpty(pushOrder.serialNo)) {
                Logger.error(TAG, new String[]{"推送数据异常，无法展示>>"});
                finish();
            }

        } else {
            finish();
        }
    }

    private void initRecognizer() {
        recognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext(),
                new ComponentName(this, VoiceRecognitionService.class));
        recognizer.setRecognitionListener(this);
    }

    private void initTimer() {
        int countDown = defaultLastTime; // 默认2分钟
        if (pushOrder.lastTime != null) {
            try {
                // lastTime is in minutes: "3" gives 3 * 60 = 180 below, while a value that does
                // not parse keeps defaultLastTime and gives 120.
                countDown = Integer.parseInt(pushOrder.lastTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        countDownTimer = new CountDownTimer(countDown * SECONDS_PER_MINUTE, new CountDownListener() {
            @Override
            public void onTick(int seconds) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (timeCountView != null) {
                            // Above one minute the display rounds up to whole minutes: 61 gives 1
                            // with remainder 1, so it shows 2, while 120 shows exactly 2. At 60
                            // and below the raw count is shown.
                            if (seconds > SECONDS_PER_MINUTE) {
                                int mitues = (seconds % SECONDS_PER_MINUTE == 0) ? seconds / SECONDS_PER_MINUTE : seconds / SECONDS_PER_MINUTE + 1;
                                timeCountView.setText(getString(R.string.str_time_miniters, mitues));
                            } else {
                                timeCountView.setText(getString(R.string.str_time_mm, seconds));
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // Expiry closes the screen without sending any status.
                acceptPendingSpeech = false;
                closeActivity();
            }
        });
    }

    private void startTimeout() {
        // Does nothing if a timeout is already pending, so repeated starts do not push the
        // deadline back.
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask();
            handler.postDelayed(timeoutTask, TIMEOUT_DELAY);
        }

    }

    private void stopSpeaking() {
        if (synthesizer != null) {
            synthesizer.stop();
        }
    }

    /**
     * Order matters here. The synthesizer may begin speaking and later call startListening, which
     * uses recognizer, so the recognizer is created first. initTimer reads pushOrder, which
     * parsing has already checked.
     */
    protected void initComponents() {
        initRecognizer();
        initSpeechSynthesizer();
        initTimer();
    }

    protected void handleResult(ResultEntityV2 resultEntityV2) {
        ResultErrorHandler.handleResult(resultEntityV2, this);
    }

    protected void handleResultWithImage(ResultEntityV2 result, ImageView imageView) {
        ResultErrorHandler.handleResultWithImage(result, imageView, this);
    }

    @Override
    public void onBeginningOfSpeech() {
        Logger.debug(new String[]{TAG, "onBeginningOfSpeech()"});
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        Logger.debug(new String[]{TAG, "onBufferReceived()"});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_assign_push);
        parseOrderFromIntent();
        // parseOrderFromIntent may have finished the screen; skipping initComponents avoids
        // touching an absent pushOrder.
        if (isFinishing()) {
            return;
        }
        initComponents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending TimeoutTask or SilenceCheck, so neither calls into the recognizer
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (recognizer != null) {
            recognizer.destroy();
        }
        if (synthesizer != null) {
            synthesizer.release();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // OrderAssignPushQueue is told to resume only after this alert's recognizer, synthesizer
        // and timer are released.
        OrderAssignPushQueue.resumeQueue(this);
    }

    @Override
    public void onEndOfSpeech() {
        Logger.debug(new String[]{TAG, "onEndOfSpeech()"});
    }

    @Override
    public void onError(int errorCode) {
        StringBuilder builder = new StringBuilder();
        // Only builds a log line, though the no-speech timeout and network cases also toast. Codes
        // not listed log just the number.
        switch (errorCode) {
            case SpeechRecognizer.ERROR_AUDIO:
                builder.append("音频问题");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                builder.append("没有语音输入");
                showToast(getResources().getString(R.string.str_smart_voice_no_speak));
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                builder.append("没有匹配的识别结果");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                builder.append("网络问题");
                showToast(getResources().getString(R.string.str_no_net));
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                builder.append("其它客户端错误");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                builder.append("权限不足");
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                builder.append("连接超时");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                builder.append("引擎忙");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                builder.append("服务端错误");
                break;
        }

        builder.append(",错误码: " + String.valueOf(errorCode));

        Logger.error(new String[]{TAG, builder.toString()});
    }

    @Override
    public void onEvent(int eventType, Bundle bundle) {
        switch (eventType) {
            // listening is cleared first, so the startListening that follows the re-ask speech
            // passes its guard.
            case EVENT_RECOGNITION_ERROR:
                // 识别错误，重新识别
                listening = false;

                // Concatenating with an empty string turns a missing reason into the text null
                // instead of throwing.
                String reason = "" + bundle.get("reason");
                Logger.error(TAG, new String[]{"onEvent error reason: ", reason});
                // The re-ask is spoken with startListening true, so recognition restarts when it
                // ends.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        speakText(getString(R.string.str_order_voice_reask), true);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onPartialResults(Bundle bundle) {
        Logger.debug(new String[]{TAG, "onPartialResults()"});
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Logger.debug(new String[]{TAG, "onReadyForSpeech()"});
    }

    @Override
    public void onResults(Bundle bundle) {
        Logger.debug(new String[]{TAG, "onResults()"});
        // 获取语音识别结果并进行处理
        ArrayList<String> results = bundle.getStringArrayList("results_recognition");
        // Blank candidates are dropped before matching so they add nothing to the joined text.
        removeBlankResults(results);
        // Runs before matching so the timeout is cancelled and listening is false; a re-ask can
        // then start a new session.
        stopListening();
        matchVoiceCommand(results);
        // 语音识别结束
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ringtone plays on the first resume only.
        if (firstResume) {
            RingtonePlayer.playRingtone(this);
            firstResume = false;
        }
        if (!countDownStarted) {
            countDownStarted = true;
            countDownTimer.start(1000L, 1000L);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // rmsdB is scaled by 0.01 and truncated before comparing: 2500 gives 25, below 30, so it
        // counts as silence, while 3100 gives 31 and counts as sound.
        if ((int) (0.01 * rmsdB) < RMS_THRESHOLD) {
            setSilent(true);
        } else {
            setSilent(false);
        }
    }

    /**
     * 接单
     *
     * @param view
     */
    public void acceptOrder(View view) {
        // With finishOnSuccess true, success shows a toast and closes at once, with no speech.
        updateAgreeStatus(OrderAssign.AgreeStatus.AGREE_YES, true);
    }

    /**
     * 拒单
     *
     * @param view
     */
    public void rejectOrder(View view) {
        updateAgreeStatus(OrderAssign.AgreeStatus.AGREE_NO, true);
    }

    /**
     * 关闭当前弹层
     *
     * @param view
     */
    public void toCloseAlert(View view) {
        finish();
    }

    /*
     * 以指定订单ID打开订单详情
     */
    public void toOrderDetail(View v) {
        Intent intent = new Intent(this, OrderAssignDetail.class);
        // OrderAssignDetail receives the push's serialNo as orderNo plus the orderIsPush flag, and
        // this alert closes once it is launched.
        intent.putExtra("orderNo", pushOrder.serialNo);// 订单ID
        intent.putExtra("orderIsPush", true);
        startActivity(intent);
        finish();
    }


    /**
     * 开始语音识别
     */
    void startListening() {
        // Ignored while a session is running, so a second request cannot cancel the one in
        // progress.
        if (!listening) {
            showToast(R.string.please_speak);
            // 如果点击了一次识别，在识别过程中，不允许默认取消前一次识别
            listening = true;
            // Cancels any leftover recognition before a new one starts.
            recognizer.cancel();
            Intent intent = VoiceConfig.buildRecognizerIntent(OrderAssignPushActivity.this);
            recognizer.startListening(intent);
            startTimeout();
        }
    }

    public void stopListening() {
        // Removes the pending timeout so it cannot stop a later session.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
        listening = false;
        // Resetting silent means a SilenceCheck that is still pending finds no silence and does
        // nothing.
        silent = false;
        recognizer.stopListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Recognition stops when the screen leaves view, while the synthesizer and countdown keep
        // going until onDestroy.
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }


    protected void navigateToLogin() {
        AccountNavigator.openLogin(this);
    }

    /**
     * 立即关闭当前页面
     */
    void closeActivity() {
        // Shared exit used when speech ends without listening and when the countdown expires.
        finish();
    }
}
