package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.loudspeaker.DeviceConfigGet;

/**
 * Receives the DeviceConfigGet result once device configuration is saved.
 */
public interface DeviceConfigListener2 {

    void onDeviceConfigSaved(DeviceConfigGet result);
}
