/*
 * A single shared wrapper around Android's TextToSpeech speaks queued text in Chinese. getInstance
 * builds it once, and the constructor's init callback sets the language, pitch and rate. If the
 * language data is missing or unsupported, that callback turns speech off so later speak calls do
 * nothing. release stops and shuts down the engine and clears the shared instance, so the next
 * getInstance creates a fresh engine.
 */
package com.rallerio.view.Activity.AMapNavi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

@SuppressLint("NewApi")
public class TtsSpeaker extends UtteranceProgressListener implements TextToSpeech.OnUtteranceCompletedListener, TtsController {

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile TtsSpeaker instance;
    private TextToSpeech tts;
    private Context context;

    /**
     * Starts true and is cleared only by onInit, when setLanguage reports missing or unsupported
     * data.
     */
    private boolean speechEnabled = true;// 语音是否初始化成功

    RouteStateListener callback = null;

    private TtsSpeaker(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the Activity
        // that first asked for it.
        this.context = context.getApplicationContext();
        this.tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.CHINA);
                    tts.setPitch(1.0f);
                    tts.setSpeechRate(1.0f);
                    tts.setOnUtteranceProgressListener(TtsSpeaker.this);
                    tts.setOnUtteranceCompletedListener(TtsSpeaker.this);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        speechEnabled = false;
                    }
                }
            }
        });
    }

    public static TtsSpeaker getInstance(Context context) {
        if (null == instance) {
            synchronized (TtsSpeaker.class) {
                if (null == instance) {
                    instance = new TtsSpeaker(context);
                }
            }
        }

        return instance;
    }

    public void release() {
        this.stop();
        if (this.tts != null) {
            this.tts.shutdown();
        }
        // The engine is shut down at this point, so clearing the field makes the next getInstance
        // build a new one instead of returning a dead engine.
        instance = null;
    }

    @Override
    public void setCallback(RouteStateListener callback) {
        this.callback = callback;
    }

    @Override
    public void speak(String content) {
        if (speechEnabled && this.tts != null) {
            // QUEUE_ADD puts the text after whatever is already playing instead of interrupting
            // it.
            tts.speak(content, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public void reset() {

    }

    public void stop() {
        if (this.tts != null) {
            this.tts.stop();
        }
    }

    @Override
    public boolean isSpeaking() {
        return tts.isSpeaking();
    }

    @Override
    public void onUtteranceCompleted(String s) {

    }

    @Override
    public void onDone(String s) {

    }

    @Override
    public void onError(String s) {

    }

    @Override
    public void onStart(String s) {

    }
}
