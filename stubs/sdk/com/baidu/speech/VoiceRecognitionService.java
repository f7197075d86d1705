// Stand-in for the Baidu speech recognition service: hears no microphone; each listening session answers the text in system property "baidu.speech" as its one result, or ERROR_SPEECH_TIMEOUT when it is unset.
package com.baidu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class VoiceRecognitionService extends RecognitionService {

    public static final String SPEECH_PROPERTY = "baidu.speech";

    @Override
    protected void onStartListening(Intent recognizerIntent, Callback listener) {
        String text = System.getProperty(SPEECH_PROPERTY);
        try {
            listener.readyForSpeech(new Bundle());
            if (text == null) {
                listener.error(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
                return;
            }
            listener.beginningOfSpeech();
            listener.endOfSpeech();
            ArrayList<String> results = new ArrayList<String>();
            results.add(text);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, results);
            listener.results(bundle);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onStopListening(Callback listener) {
    }

    @Override
    protected void onCancel(Callback listener) {
    }
}
