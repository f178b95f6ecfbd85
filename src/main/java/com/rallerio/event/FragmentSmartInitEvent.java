/*
 * Immutable event carrying an int check value, 0 with the no-argument constructor; toString
 * renders that case as FragmentSmartInitEvent{check=0}.
 */
package com.rallerio.event;

public class FragmentSmartInitEvent {
    private int check;

    public FragmentSmartInitEvent() {
    }

    public FragmentSmartInitEvent(int check) {
        this.check = check;
    }

    public int getCheck() {
        return check;
    }

    @Override
    public String toString() {
        return "FragmentSmartInitEvent{" +
                "check=" + check +
                '}';
    }
}
