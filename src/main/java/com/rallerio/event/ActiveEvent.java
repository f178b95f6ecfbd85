/*
 * Event holding an active flag; with no setter, isActive returns false.
 */
package com.rallerio.event;

public class ActiveEvent {
    private boolean active;

    public boolean isActive() {
        return active;
    }
}
