/*
 * Immutable event carrying a finished flag; the no-argument constructor leaves it false.
 */
package com.rallerio.event;

public class FinishEvent {
    private boolean finished;

    public FinishEvent() {
    }

    public FinishEvent(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }
}
