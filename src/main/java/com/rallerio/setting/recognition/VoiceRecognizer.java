/*
 * Runs one platform speech recognizer for Chinese dictation and relays its callbacks to a
 * MessageCallback, with partial text and end of speech also posted on the default EventBus. The
 * recognizer is created in the constructor and reused across starts; a caller starts it, may stop
 * it to end listening early, and destroys it when done.
 */
package com.rallerio.setting.recognition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.rallerio.event.TextEvent;
import com.rallerio.event.VisibilityEvent;
import com.rallerio.view.Activity.impl.MessageCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 语音听写：音量回调 onVolumeLevel，中间结果 onPartialResult 并发 TextEvent，最终文字 onRecognized，出错或没听到 onRecognitionError；说完发 VisibilityEvent
 */
public class VoiceRecognizer implements RecognitionListener {
    private SpeechRecognizer recognizer;
    private MessageCallback callback;

    public VoiceRecognizer(Context context, MessageCallback callback) {
        this.callback = callback;
        // The recognizer is bound to this object as its listener right away, so every callback
        // below lands here.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(this);
    }

    /** 开始听写，先把音量报为 level（一般为 0） */
    public void start(int level) {
        callback.onVolumeLevel(level);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        // Partial results are requested so onPartialResults fires while the user is still
        // speaking.
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        recognizer.startListening(intent);
    }

    public void stop() {
        recognizer.stopListening();
    }

    public void startListening(int level) {
        start(level);
    }

    public void stopListening() {
        stop();
    }

    public void destroy() {
        recognizer.destroy();
    }

    /**
     * Takes the top candidate from a results bundle; a null bundle, a missing list or an empty
     * list all give "".
     */
    private static String first(Bundle results) {
        ArrayList<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null || list.isEmpty() ? "" : list.get(0);
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // The float level is truncated toward zero, e.g. 7.8 becomes 7 and -2.3 becomes -2.
        callback.onVolumeLevel((int) rmsdB);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        callback.onPartialResult(first(partialResults));
        EventBus.getDefault().post(new TextEvent(first(partialResults)));
    }

    @Override
    public void onResults(Bundle results) {
        // A final result with no text is handled like a no-match error, so the caller gets the
        // please-repeat message instead of an empty recognition.
        if (first(results).isEmpty()) {
            onError(SpeechRecognizer.ERROR_NO_MATCH);
        } else {
            callback.onRecognized(first(results));
        }
    }

    @Override
    public void onError(int error) {
        // No-match and speech timeout both mean nothing usable was heard and get the repeat
        // prompt; any other code is shown with its number.
        boolean unheard = error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
        callback.onRecognitionError(unheard ? "没有听清，请再说一遍" : "语音识别错误：" + error);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        EventBus.getDefault().post(new VisibilityEvent(true));
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
