/*
 * Bean pairing an intent string with a change flag. The no-argument constructor leaves the intent
 * null and the flag false.
 */
package com.rallerio.bean.feedback;

public class FeedListBean {
    private String intent;
    private boolean isChange;

    public FeedListBean(){}

    public FeedListBean(String intent, boolean isChange) {
        this.intent = intent;
        this.isChange = isChange;
    }

    public String getIntent() {
        return intent;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    @Override
    public String toString() {
        // The intent is wrapped in single quotes, so a null intent prints as 'null' and looks the
        // same as the literal text "null".
        return "FeedListBean{" +
                "intent='" + intent + '\'' +
                ", isChange=" + isChange +
                '}';
    }
}
