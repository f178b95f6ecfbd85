/*
 * Immutable event carrying a ttsStop flag, false with the no-argument constructor; toString then
 * gives TTSStopEvent{ttsStop=false}.
 */
package com.rallerio.event;

/**
 * TTS播放停止事件
 */
public class TTSStopEvent {
    private boolean ttsStop;

    public TTSStopEvent() {
    }

    public TTSStopEvent(boolean ttsStop) {
        this.ttsStop = ttsStop;
    }

    public boolean isTtsStop() {
        return ttsStop;
    }

    @Override
    public String toString() {
        return "TTSStopEvent{" +
                "ttsStop=" + ttsStop +
                '}';
    }
}
