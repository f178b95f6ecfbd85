/*
 * Immutable event carrying a visible flag; the no-argument constructor leaves it false, meaning
 * not visible.
 */
package com.rallerio.event;

public class VisibilityEvent {
    private boolean visible;

    public VisibilityEvent() {
    }

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
