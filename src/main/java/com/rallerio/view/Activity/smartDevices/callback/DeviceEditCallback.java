package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.DeviceEdit;

/**
 * Delivers a saved DeviceEdit; separate from DeviceEditSaveCallback so both can coexist.
 */
public interface DeviceEditCallback {
    void onDeviceSaved(DeviceEdit deviceEdit);
}
