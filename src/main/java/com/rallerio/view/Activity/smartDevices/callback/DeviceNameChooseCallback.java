/*
 * Single-method callback that hands a DeviceNameChooseBean result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.DeviceNameChooseBean;

public interface DeviceNameChooseCallback {
    void onDeviceNameChoose(DeviceNameChooseBean deviceNameChooseBean);
}
