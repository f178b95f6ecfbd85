/*
 * Callback whose one method, onRoomsLoaded, delivers a SmartDeviceInfoBean to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.SmartDeviceInfoBean;

public interface SmartDeviceInfoCallback {
    void onRoomsLoaded(SmartDeviceInfoBean smartDeviceInfoBean);
}
