package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.DeviceEdit;

/**
 * Reports a loaded DeviceEdit; its method name differs from DeviceEditCallback's.
 */
public interface DeviceEditSaveCallback {
    void onDeviceLoaded(DeviceEdit deviceEdit);
}
