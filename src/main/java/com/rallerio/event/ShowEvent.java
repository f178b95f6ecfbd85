/*
 * Immutable event carrying a shown flag, false with the no-argument constructor.
 */
package com.rallerio.event;

public class ShowEvent {
    private boolean shown;

    public ShowEvent() {
    }

    public ShowEvent(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
