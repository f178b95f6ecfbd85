/*
 * Immutable event carrying a cancelled flag; the no-argument constructor leaves it false.
 */
package com.rallerio.event;

public class CancelEvent {
    private boolean cancelled;

    public CancelEvent() {
    }

    public CancelEvent(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
