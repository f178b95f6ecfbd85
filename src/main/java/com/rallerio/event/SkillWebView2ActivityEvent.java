/*
 * Immutable event carrying an int toMainActivity value, 0 when built with the no-argument
 * constructor; toString renders that case as SkillWebView2ActivityEvent{toMainActivity=0}.
 */
package com.rallerio.event;

public class SkillWebView2ActivityEvent {
    private int toMainActivity;

    @Override
    public String toString() {
        return "SkillWebView2ActivityEvent{" +
                "toMainActivity=" + toMainActivity +
                '}';
    }

    public SkillWebView2ActivityEvent() {
    }

    public SkillWebView2ActivityEvent(int toMainActivity) {
        this.toMainActivity = toMainActivity;
    }

    public int getToMainActivity() {
        return toMainActivity;
    }
}
