/*
 * Immutable event carrying a refresh flag, false with the no-argument constructor; toString
 * renders it, for example, as DeviceRefreshEvent{refresh=true}.
 */
package com.rallerio.event;

public class DeviceRefreshEvent {
    private boolean refresh;

    @Override
    public String toString() {
        return "DeviceRefreshEvent{" +
                "refresh=" + refresh +
                '}';
    }

    public DeviceRefreshEvent() {
    }

    public DeviceRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
