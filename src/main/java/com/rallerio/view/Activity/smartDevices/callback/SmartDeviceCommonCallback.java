/*
 * Callback whose one method, onAccountRelieved, delivers a SmartDeviceCommon to its implementer.
 */
package com.rallerio.view.Activity.smartDevices.callback;

import com.rallerio.bean.smartdevice.SmartDeviceCommon;

public interface SmartDeviceCommonCallback {
    void onAccountRelieved(SmartDeviceCommon deviceCommon);
}
