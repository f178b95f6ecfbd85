/*
 * Mutable event whose selected flag stays false until setSelected is called.
 */
package com.rallerio.event;

public class SelectionEvent {
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
