/*
 * Immutable event carrying a success flag; the no-argument constructor leaves it false.
 */
package com.rallerio.event;

public class SuccessEvent {
    private boolean success;

    public SuccessEvent() {
    }

    public SuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
