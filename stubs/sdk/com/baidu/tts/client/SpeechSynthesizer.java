// Stand-in for the Baidu TTS SDK: no sound; speak() records the text (getSpokenTexts) and plays the listener's callbacks for it on the main looper, the text's UTF-8 bytes standing for the audio.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tts.auth.AuthInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class SpeechSynthesizer {

    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "high_speed_network";

    /** speak() answers this when initTts has not run since the last release(). */
    public static final int ERROR_NOT_INITIALIZED = -1;

    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> spokenTexts = new ArrayList<String>();
    private SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private boolean initialized;
    private int nextUtteranceId;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    /**
     * The speaker and the mix mode change nothing here.
     */
    public void setParam(String key, String value) {
    }

    /**
     * Succeeds when the app id, the api key and the secret key are all set.
     */
    public AuthInfo auth(TtsMode mode) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(secretKey)) {
            return new AuthInfo(new SpeechError("app id, api key and secret key are required for " + mode));
        }
        return new AuthInfo(null);
    }

    public int initTts(TtsMode mode) {
        initialized = true;
        return 0;
    }

    /**
     * @return 0, or ERROR_NOT_INITIALIZED
     */
    public int speak(String text) {
        if (!initialized) {
            return ERROR_NOT_INITIALIZED;
        }
        spokenTexts.add(text);
        final String utteranceId = String.valueOf(nextUtteranceId++);
        final SpeechSynthesizerListener target = listener;
        final byte[] audio = text.getBytes(Charset.forName("UTF-8"));
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                target.onSynthesizeStart(utteranceId);
                target.onSynthesizeDataArrived(utteranceId, audio, audio.length);
                target.onSynthesizeFinish(utteranceId);
                target.onSpeechStart(utteranceId);
                target.onSpeechProgressChanged(utteranceId, audio.length);
                target.onSpeechFinish(utteranceId);
            }
        }, this, SystemClock.uptimeMillis());
        return 0;
    }

    /**
     * Drops the utterances not yet played.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(this);
    }

    public void release() {
        stop();
        initialized = false;
    }

    /**
     * Every text spoken since start-up, oldest first.
     */
    public List<String> getSpokenTexts() {
        return new ArrayList<String>(spokenTexts);
    }
}
