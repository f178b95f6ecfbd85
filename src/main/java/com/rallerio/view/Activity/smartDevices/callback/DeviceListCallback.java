package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.DeviceListBean;

/**
 * Delivers a DeviceListBean together with an int id passed alongside it.
 */
public interface DeviceListCallback {
    void onDeviceListItem(DeviceListBean deviceListBean, int id);
}
