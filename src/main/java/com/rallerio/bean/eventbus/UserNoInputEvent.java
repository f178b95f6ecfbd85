/*
 * Event object wrapping one input flag. It is false when built with no arguments and can be
 * changed afterwards through setInput.
 */
package com.rallerio.bean.eventbus;

public class UserNoInputEvent {
    private boolean input;

    public UserNoInputEvent() {
    }

    public UserNoInputEvent(boolean input) {

        this.input = input;
    }

    public boolean isInput() {
        return input;
    }

    public void setInput(boolean input) {
        this.input = input;
    }
}
