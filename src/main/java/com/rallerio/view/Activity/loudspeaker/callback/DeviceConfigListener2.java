package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.loudspeaker.DeviceConfigGet;

/**
 * Receives the DeviceConfigGet result once device configuration is loaded.
 */
public interface DeviceConfigListener2 {

    void onDeviceConfigLoaded(DeviceConfigGet result);
}
