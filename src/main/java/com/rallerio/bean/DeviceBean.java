/*
 * Pairs a device did with its appliance type code; the constructor sets both, and afterwards they
 * are only read.
 */
package com.rallerio.bean;

/**
 * 本地设备库的一项: 设备 did 和它的电器类型代码。
 */
public class DeviceBean {

    private String did;
    private String device_type_number;

    public DeviceBean(String did, String device_type_number) {
        this.did = did;
        this.device_type_number = device_type_number;
    }

    public String getDid() {
        return did;
    }

    public String getDevice_type_number() {
        return device_type_number;
    }
}
