// Stand-in for the Baidu TTS SDK: which engine auth and initTts are for.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
