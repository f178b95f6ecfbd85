/*
 * Pairs a room string with a device name. Both start null under the no-argument constructor and
 * are never checked.
 */
package com.rallerio.bean.loudspeaker;

public class RoomInfo {
    private String room;
    private String device_name;

    public RoomInfo(){

    }

    /**
     * The order is room first, then name. Both are Strings, so swapped arguments still compile.
     */
    public RoomInfo(String room, String device_name) {
        this.room = room;
        this.device_name = device_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getRoom() {
        return room;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    @Override
    public String toString() {
        return "RoomInfo{" +
                "room='" + room + '\'' +
                ", device_name='" + device_name + '\'' +
                '}';
    }
}
