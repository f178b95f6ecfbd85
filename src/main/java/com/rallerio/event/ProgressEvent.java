/*
 * Immutable event carrying an integer progress value fixed at construction.
 */
package com.rallerio.event;

public class ProgressEvent {
    private int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
