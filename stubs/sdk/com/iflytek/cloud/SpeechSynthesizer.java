// Stand-in for iFlytek MSC: cloud speech synthesizer; the real SDK can't be had here.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** 无语音引擎：文本不发声，在主线程依次回调开始与完成。 */
public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        listener.onSpeakBegin();
        // No buffer or speaking progress callbacks come here, and onCompleted follows without any
        // audio; the real synthesizer reports progress as it synthesizes and plays the text.
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onCompleted(null);
            }
        };
        handler.post(pending);
        return 0;
    }

    public boolean isSpeaking() {
        return pending != null;
    }

    public void stopSpeaking() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
