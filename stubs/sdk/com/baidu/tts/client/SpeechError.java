// Stand-in for the Baidu TTS SDK: an error of the synthesizer or of its auth.
package com.baidu.tts.client;

public class SpeechError {

    private final String detailMessage;

    public SpeechError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
