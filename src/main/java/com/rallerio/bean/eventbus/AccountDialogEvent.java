/*
 * Event object carrying a quit flag and a creation-time string. The no-argument constructor leaves
 * the flag false and the time null until the setters fill them. The time is kept as raw text and
 * never parsed here.
 */
package com.rallerio.bean.eventbus;

public class AccountDialogEvent {
    private boolean isQuit;
    private String create_time;

    public AccountDialogEvent() {
    }

    public AccountDialogEvent(boolean isQuit, String create_time) {

        this.isQuit = isQuit;
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isQuit() {
        return isQuit;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setQuit(boolean quit) {
        isQuit = quit;
    }
}
