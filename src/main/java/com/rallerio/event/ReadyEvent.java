/*
 * Immutable event carrying a ready flag, false with the no-argument constructor.
 */
package com.rallerio.event;

public class ReadyEvent {
    private boolean ready;

    public ReadyEvent() {
    }

    public ReadyEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
