/*
 * Single-method callback that hands a BLSyncDevice result to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.BLSyncDevice;

public interface BLSyncDeviceCallback {
    void onBLSyncDevice(BLSyncDevice blSyncDevice);
}
