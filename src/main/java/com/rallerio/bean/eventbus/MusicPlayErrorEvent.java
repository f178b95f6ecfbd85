/*
 * Event object wrapping a single music-error flag. It is false when built with no arguments and
 * can be changed afterwards through setMusicError.
 */
package com.rallerio.bean.eventbus;

public class MusicPlayErrorEvent {
    private boolean isMusicError;

    public MusicPlayErrorEvent() {
    }

    public MusicPlayErrorEvent(boolean isMusicError) {

        this.isMusicError = isMusicError;
    }

    public boolean isMusicError() {
        return isMusicError;
    }

    public void setMusicError(boolean musicError) {
        isMusicError = musicError;
    }
}
