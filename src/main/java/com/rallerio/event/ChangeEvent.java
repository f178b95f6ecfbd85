/*
 * Mutable event whose changed flag stays false until setChanged is called.
 */
package com.rallerio.event;

public class ChangeEvent {
    private boolean changed;

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
