/*
 * Immutable event carrying a hidden flag, false with the no-argument constructor.
 */
package com.rallerio.event;

public class HideEvent {
    private boolean hidden;

    public HideEvent() {
    }

    public HideEvent(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}
