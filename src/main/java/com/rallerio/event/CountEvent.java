/*
 * Immutable event carrying an integer count fixed at construction.
 */
package com.rallerio.event;

public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
