/*
 * Response holder bundling a status, a check code, a modify time and an array of DeviceConfig
 * records. It stores whatever it is handed without checks.
 */
package com.rallerio.bean.loudspeaker;

import java.util.Arrays;

public class DeviceConfigGet {

    private String status;
    private String check_code;
    private String modify_time;
    private DeviceConfig[] device_config;


    public DeviceConfigGet(){

    }

    /**
     * The array is kept by reference, and getDevice_config returns that same array. Writing to its
     * slots through any holder therefore changes this object.
     */
    public DeviceConfigGet(String status, String check_code, String modify_time, DeviceConfig[] device_config) {
        this.status = status;
        this.check_code = check_code;
        this.modify_time = modify_time;
        this.device_config = device_config;
    }

    public String getCheck_code() {
        return check_code;
    }

    public DeviceConfig[] getDevice_config() {
        return device_config;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getStatus() {
        return status;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }

    public void setDevice_config(DeviceConfig[] device_config) {
        this.device_config = device_config;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array and prints each element through
        // DeviceConfig.toString. modify_time is the only field here printed without quotes.
        return "DeviceConfigGet{" +
                "status='" + status + '\'' +
                ", check_code='" + check_code + '\'' +
                ", modify_time=" + modify_time +
                ", device_config=" + Arrays.toString(device_config) +
                '}';
    }
}
