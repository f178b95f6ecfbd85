/*
 * Immutable event carrying a text string, null with the no-argument constructor.
 */
package com.rallerio.event;

public class TextEvent {
    private String text;

    public TextEvent() {
    }

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
