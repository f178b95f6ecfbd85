/*
 * Immutable event carrying a connected state; the no-argument constructor leaves it false.
 */
package com.rallerio.event;

public class ConnectionEvent {
    private boolean connected;

    public ConnectionEvent() {
    }

    public ConnectionEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
