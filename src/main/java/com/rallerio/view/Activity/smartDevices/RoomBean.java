/*
 * Immutable room name and checked state; RoomSetActivity builds one per room and returns the name
 * when a row is tapped.
 */
package com.rallerio.view.Activity.smartDevices;

/**
 * 房间选择列表的一项，selected 为当前所在房间
 */
public class RoomBean {
    private String roomName;
    private boolean selected;

    public RoomBean(String roomName, boolean selected) {
        this.roomName = roomName;
        this.selected = selected;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isSelected() {
        return selected;
    }
}
