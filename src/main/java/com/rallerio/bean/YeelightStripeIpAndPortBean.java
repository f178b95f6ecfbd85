/*
 * Holds a light strip's id, ip, port and current hue, colour temperature and brightness. Every
 * field has a setter but no getter, and the port is kept as a string, not a number.
 */
package com.rallerio.bean;

/**
 * Yeelight 灯带的连接地址和当前灯光参数。
 */
public class YeelightStripeIpAndPortBean {

    private String id;
    private String ip;
    private String port;
    private String hue;
    private String ct;
    private int bright;

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setHue(String hue) {
        this.hue = hue;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setBright(int bright) {
        this.bright = bright;
    }
}
