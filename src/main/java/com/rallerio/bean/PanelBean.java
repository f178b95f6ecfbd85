/*
 * Mutable holder for one panel device record: nine String fields, each read and written through a
 * plain getter and setter with no checks or conversion. Its fields match those of
 * SmartDevicePanel.Devices one for one, but this is a top-level class, so it needs no enclosing
 * instance to create.
 */
package com.rallerio.bean;

public class PanelBean {

    private String category;
    private String device_id;
    private String district;
    private String icon;
    private String location;
    private String master;
    private String nickname;
    private String panel_id;
    private String room;

    /**
     * Leaves every field null; values arrive only through the setters, and each getter returns
     * whatever was last set, null included.
     */
    public PanelBean() {
    }

    public String getCategory() {
        return category;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDistrict() {
        return district;
    }

    public String getIcon() {
        return icon;
    }

    public String getLocation() {
        return location;
    }

    public String getMaster() {
        return master;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPanel_id() {
        return panel_id;
    }

    public String getRoom() {
        return room;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPanel_id(String panel_id) {
        this.panel_id = panel_id;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
