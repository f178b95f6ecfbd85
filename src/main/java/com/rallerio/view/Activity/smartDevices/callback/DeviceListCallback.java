package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.DeviceListBean;

/**
 * Delivers a DeviceListBean together with the sync flag passed to loadDeviceList.
 */
public interface DeviceListCallback {
    void onDeviceListLoaded(DeviceListBean deviceListBean, int syncFlag);
}
