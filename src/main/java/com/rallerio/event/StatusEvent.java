/*
 * Immutable event pairing a boolean status with a message string, both set only through the
 * constructor; the message may be null.
 */
package com.rallerio.event;

public class StatusEvent {
    private boolean status;
    private String message;

    public StatusEvent(boolean status, String message) {
        this.status = status;
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
