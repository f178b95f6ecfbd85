/*
 * Serializable record of one device's settings, held as twelve plain strings: id and type, name
 * and room, a sleep model with start and end times, system version, wifi, serial number, MAC and
 * IP. Every field has a getter and a setter, and nothing is parsed or checked, so times and
 * addresses stay in whatever text form they were given. DeviceConfigGet carries an array of these
 * records, and SleepModel and RoomInfo hold same-named subsets of these fields.
 */
package com.rallerio.bean.loudspeaker;

import java.io.Serializable;

public class DeviceConfig implements Serializable {

    /**
     * Every field is a String, so default Java serialization of this object needs nothing beyond
     * String, which is itself serializable.
     */
    private String device_id;
    private String device_type;
    private String device_name;
    private String room;
    private String sleep_model;
    private String start_time;
    private String end_time;
    private String system_version;
    private String wifi;
    private String serial_number;
    private String mac;
    private String ip;


    public DeviceConfig(){

    }

    /**
     * All twelve parameters are Strings matched by position, so swapping two arguments still
     * compiles but stores values in the wrong fields. Keep call sites in the declared parameter
     * order.
     */
    public DeviceConfig(String device_id, String device_type, String device_name, String room, String sleep_model, String start_time, String end_time, String system_version, String wifi, String serial_number, String mac, String ip) {
        this.device_id = device_id;
        this.device_type = device_type;
        this.device_name = device_name;
        this.room = room;
        this.sleep_model = sleep_model;
        this.start_time = start_time;
        this.end_time = end_time;
        this.system_version = system_version;
        this.wifi = wifi;
        this.serial_number = serial_number;
        this.mac = mac;
        this.ip = ip;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getRoom() {
        return room;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public String getSleep_model() {
        return sleep_model;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getSystem_version() {
        return system_version;
    }

    public String getWifi() {
        return wifi;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public void setSleep_model(String sleep_model) {
        this.sleep_model = sleep_model;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        // start_time and end_time are printed without quotes while the other ten fields are
        // quoted, so logged output is not uniformly formatted.
        return "DeviceConfig{" +
                "device_id='" + device_id + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_name='" + device_name + '\'' +
                ", room='" + room + '\'' +
                ", sleep_model='" + sleep_model + '\'' +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", system_version='" + system_version + '\'' +
                ", wifi='" + wifi + '\'' +
                ", serial_number='" + serial_number + '\'' +
                ", mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
