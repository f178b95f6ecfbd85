package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.DeviceEdit;

/**
 * Reports a saved DeviceEdit; its method name differs from DeviceEditCallback's.
 */
public interface DeviceEditSaveCallback {
    void onDeviceEditSaved(DeviceEdit deviceEdit);
}
