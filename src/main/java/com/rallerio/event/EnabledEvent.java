/*
 * Immutable event carrying an enabled flag; the no-argument constructor leaves it false.
 */
package com.rallerio.event;

public class EnabledEvent {
    private boolean enabled;

    public EnabledEvent() {
    }

    public EnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
