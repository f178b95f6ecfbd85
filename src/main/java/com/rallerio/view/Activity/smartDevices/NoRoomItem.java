/*
 * Immutable pair of flags: both are set once in the constructor and only read afterwards through
 * the two getters.
 */
package com.rallerio.view.Activity.smartDevices;

/**
 * 设备归类结果：是否显示“未指定房间”项，以及该项是否带待配对红点
 */
public class NoRoomItem {
    private boolean showNoRoomItem;
    private boolean showRedPoint;

    public NoRoomItem(boolean showNoRoomItem, boolean showRedPoint) {
        this.showNoRoomItem = showNoRoomItem;
        this.showRedPoint = showRedPoint;
    }

    public boolean getShowNoRoomItem() {
        return showNoRoomItem;
    }

    public boolean getShowRedPoint() {
        return showRedPoint;
    }
}
