package com.zentano.sdk.ui.stages.identity.identityDocument.liveness.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the user through the system speech recognizer and hands over the recognized phrases.
 */
public class SpeechPhraseListener implements RecognitionListener {

    public interface PhraseCallback {
        void onPhrases(List<String> phrases);
    }

    private final Context context;
    private SpeechRecognizer recognizer;
    private PhraseCallback listener;
    private boolean listening;

    public SpeechPhraseListener(Context context) {
        this.context = context;
    }

    public void setListener(PhraseCallback listener) {
        this.listener = listener;
    }

    public void startListening() {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) return;
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        listening = true;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void stopListening() {
        listening = false;
        if (recognizer != null) {
            recognizer.cancel();
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void deliver(Bundle results) {
        ArrayList<String> phrases = results != null ? results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : null;
        if (listener != null && phrases != null) listener.onPhrases(phrases);
    }

    @Override
    public void onResults(Bundle results) {
        deliver(results);
        if (listening && recognizer != null) startListening();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        deliver(partialResults);
    }

    @Override
    public void onError(int error) {
        boolean transientError = error == SpeechRecognizer.ERROR_NO_MATCH
                || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
        if (transientError && listening && recognizer != null) startListening();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
