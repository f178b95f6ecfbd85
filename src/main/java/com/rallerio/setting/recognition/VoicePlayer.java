/*
 * Drives a cloud speech synthesizer for text-to-speech. The constructor creates the synthesizer
 * and applies a fixed set of voice and audio settings, and speak starts playback with a shared
 * listener. When synthesis completes, the listener posts a SelectionEvent on EventBus whose
 * selected flag is true only when no error came back. stop posts a TTSStopEvent, but only if
 * speech was running. release stops any speech and destroys the synthesizer, so it should be the
 * last call on an instance.
 */
package com.rallerio.setting.recognition;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.rallerio.event.SelectionEvent;
import com.rallerio.event.TTSStopEvent;
import com.rallerio.setting.util.LogUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import org.greenrobot.eventbus.EventBus;

public class VoicePlayer {
    //语音合成
    private Context context;
    private static String TAG = "WordsToVoice类";
    private SpeechSynthesizer synthesizer;
    /**
     * Holds the code returned by the latest startSpeaking call; it is kept but not otherwise acted
     * on.
     */
    int startResult = 0;

    private static boolean speaking;//是否正在说话


    public VoicePlayer(Context context) {
        this.context = context;
        // Field initializers run before this constructor body, so initListener and synthListener
        // are already assigned when they are handed to the synthesizer here.
        synthesizer = SpeechSynthesizer.createSynthesizer(context, initListener);
        setParams();
    }

    private SynthesizerListener synthListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int i, int i1, int i2) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // One event object serves both outcomes, and only its selected flag differs, so a
            // subscriber always gets exactly one SelectionEvent per completed synthesis.
            SelectionEvent event = new SelectionEvent();
            if (speechError == null) {
                event.setSelected(true);
                EventBus.getDefault().post(event);
            } else if (speechError != null) {
                event.setSelected(false);
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onBufferProgress(int i, int i1, int i2, String s) {

        }

        @Override
        public void onEvent(int b, int i1, int i2, Bundle bundle) {
            // 获取与云端的会话id
            if (20001 == b) {
                // Event code 20001 carries the cloud session id in its bundle; it is only logged.
                String sid = bundle.getString("session_id");
                LogUtil.log("session id =" + sid);
            }
        }
    };

    /**
     * 初始化监听。
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            // A nonzero init code is only logged; the instance is still built, and speak is not
            // blocked.
            if (code != 0) {
                LogUtil.log("初始化失败,错误码：" + code);
            }
        }
    };

    private void setParams() {
        // 清空参数
        synthesizer.setParameter("params", null);
        // Every value is passed as a string, including the numeric speed, pitch, volume and stream
        // type.
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("ent", "x");
        synthesizer.setParameter("voice_name", "xiaoyao");
        synthesizer.setParameter("speed", "57");
        synthesizer.setParameter("pitch", "60");
        // 合成音频音量
        synthesizer.setParameter("volume", "50");
        // 音频流类型
        synthesizer.setParameter("stream_type", "3");

        // 是否请求音频焦点
        synthesizer.setParameter("request_audio_focus", "true");

        // 设置音频保存格式和路径
        synthesizer.setParameter("audio_format", "wav");
        // The output path is fixed inside the app's files directory, so every synthesis targets
        // the same tts.wav.
        synthesizer.setParameter("tts_audio_path", context.getFilesDir().getAbsolutePath() + "/tts.wav");
    }

    public void speak(String str) {
        startResult = synthesizer.startSpeaking(str, synthListener);
        if (startResult != 0) {

        }
    }


    public void setSpeaking(boolean speaking) {
        VoicePlayer.speaking = speaking;
    }

    /**
     * Queries the synthesizer itself rather than the static speaking flag.
     */
    public boolean isSpeaking() {
        return synthesizer.isSpeaking();
    }

    public void stop() {
        // The null check and the speaking check mean that calling stop while idle posts no
        // TTSStopEvent.
        if (synthesizer != null && synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
            EventBus.getDefault().post(new TTSStopEvent(true));
        }
    }

    public void release() {
        if (synthesizer != null) {
            if (synthesizer.isSpeaking())
                synthesizer.stopSpeaking();
            synthesizer.destroy();
        }

    }


}
