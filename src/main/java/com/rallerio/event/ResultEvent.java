/*
 * Mutable event whose result flag stays false until setResult is called.
 */
package com.rallerio.event;

public class ResultEvent {
    private boolean result;

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
