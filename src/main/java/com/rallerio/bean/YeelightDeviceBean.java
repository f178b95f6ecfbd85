/*
 * Read-only state of a discovered lamp; location keeps the whole address string, so the reader
 * must split the host and port out of it.
 */
package com.rallerio.bean;

/**
 * 局域网发现的 Yeelight 灯, location 形如 "yeelight://192.168.1.2:55443"。
 */
public class YeelightDeviceBean {

    private String id;
    private String location;
    private String hue;
    private String ct;
    private int bright;

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getHue() {
        return hue;
    }

    public String getCt() {
        return ct;
    }

    public int getBright() {
        return bright;
    }
}
