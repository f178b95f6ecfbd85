/*
 * Callback interface through which a fetched DeviceConfigGet response is handed back to the screen
 * that asked for it.
 */
package com.rallerio.view.main;

import com.rallerio.bean.loudspeaker.DeviceConfigGet;

public interface DeviceConfigListener {
    void onDeviceConfigGet(DeviceConfigGet response);
}
