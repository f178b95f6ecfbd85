/*
 * Mutable holder of a url, a position and a device status string, settable through the constructor
 * or the setters.
 */
package com.rallerio.bean.musicplayer;

public class StatusReport {
    private String url;
    /**
     * A boxed Integer, so it may be null; unboxing a null getPosition() result into an int throws
     * NullPointerException.
     */
    private Integer position;
    private String device_status;

    public StatusReport(){
    }

    public StatusReport(String url, Integer position, String device_status) {
        this.url = url;
        this.position = position;
        this.device_status = device_status;
    }

    public String getDevice_status() {
        return device_status;
    }

    public Integer getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public void setDevice_status(String device_status) {
        this.device_status = device_status;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A null position prints as position=null, with no quotes, unlike the string fields.
        return "StatusReport{" +
                "url='" + url + '\'' +
                ", position=" + position +
                ", device_status='" + device_status + '\'' +
                '}';
    }
}
