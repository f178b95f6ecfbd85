/*
 * Immutable event carrying a loading flag; the no-argument constructor leaves it false.
 */
package com.rallerio.event;

public class LoadingEvent {
    private boolean loading;

    public LoadingEvent() {
    }

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
