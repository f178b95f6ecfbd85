/*
 * Event object holding one int touch model. Built with no arguments it holds zero, and any int is
 * accepted without a check.
 */
package com.rallerio.bean.eventbus;

public class InputBtnTouchEvent {
    private int touchModel;

    public InputBtnTouchEvent() {
    }

    public InputBtnTouchEvent(int touchModel) {

        this.touchModel = touchModel;
    }

    public int getTouchModel() {
        return touchModel;
    }

    public void setTouchModel(int touchModel) {
        this.touchModel = touchModel;
    }
}
