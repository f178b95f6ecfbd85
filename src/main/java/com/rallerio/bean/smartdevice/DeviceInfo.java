/*
 * Describes one device with seven strings: device_id, device_name, device_full_name,
 * deploy_status, user_id, room and icon. They are filled by the seven-argument constructor in that
 * order or by setters. No field is checked, so nulls and empty strings pass through, and toString
 * quotes all seven.
 */
package com.rallerio.bean.smartdevice;

public class DeviceInfo {

    /**
     * device_id is text here, unlike the long device_id in DeviceEdit, so leading zeros or ids
     * with non-digits survive unchanged.
     */
    private String device_id;
    private String device_name;
    private String device_full_name;
    private String deploy_status;
    private String user_id;
    private String room;
    private String icon;

    public DeviceInfo() {

    }

    /**
     * Every parameter is a String, so swapping two arguments still compiles and stores values in
     * the wrong fields; for example, passing room before user_id puts the room into user_id.
     */
    public DeviceInfo(String device_id, String device_name, String device_full_name, String deploy_status, String user_id, String room, String icon) {
        this.device_id = device_id;
        this.device_name = device_name;
        this.device_full_name = device_full_name;
        this.deploy_status = deploy_status;
        this.user_id = user_id;
        this.room = room;
        this.icon = icon;
    }

    public String getDeploy_status() {
        return deploy_status;
    }

    public String getDevice_full_name() {
        return device_full_name;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRoom() {
        return room;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDeploy_status(String deploy_status) {
        this.deploy_status = deploy_status;
    }

    public void setDevice_full_name(String device_full_name) {
        this.device_full_name = device_full_name;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "device_id='" + device_id + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_full_name='" + device_full_name + '\'' +
                ", deploy_status='" + deploy_status + '\'' +
                ", user_id='" + user_id + '\'' +
                ", room='" + room + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
