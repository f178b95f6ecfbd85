/*
 * Carries one device name for the name list together with an integer flag; the name can be changed
 * after construction, while the flag is fixed.
 */
package com.rallerio.view.Activity.smartDevices;

/**
 * 设备名称列表的一项，flag 为编辑/删除时查找该项的标记
 */
public class DeviceNameBean {
    private String deviceName;
    private int flag;

    public DeviceNameBean(String deviceName, int flag) {
        this.deviceName = deviceName;
        this.flag = flag;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getFlag() {
        return flag;
    }
}
