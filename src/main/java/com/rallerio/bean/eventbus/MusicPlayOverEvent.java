/*
 * Event object wrapping a single play-over flag. It is false when built with no arguments and can
 * be changed later through setPlayOver.
 */
package com.rallerio.bean.eventbus;

public class MusicPlayOverEvent {
    private boolean isPlayOver;

    public MusicPlayOverEvent() {
    }

    public MusicPlayOverEvent(boolean isPlayOver) {

        this.isPlayOver = isPlayOver;
    }

    public boolean isPlayOver() {
        return isPlayOver;
    }

    public void setPlayOver(boolean playOver) {
        isPlayOver = playOver;
    }
}
