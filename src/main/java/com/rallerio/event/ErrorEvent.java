/*
 * Immutable event carrying an error flag, false with the no-argument constructor.
 */
package com.rallerio.event;

public class ErrorEvent {
    private boolean error;

    public ErrorEvent() {
    }

    public ErrorEvent(boolean error) {
        this.error = error;
    }

    public boolean isError() {
        return error;
    }
}
