/*
 * Immutable event carrying a string value, null with the no-argument constructor.
 */
package com.rallerio.event;

public class StringEvent {
    private String value;

    public StringEvent() {
    }

    public StringEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
