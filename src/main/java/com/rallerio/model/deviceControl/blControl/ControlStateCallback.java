/*
 * Receives the server's reply after a device control result is uploaded.
 */
package com.rallerio.model.deviceControl.blControl;

import com.rallerio.bean.smartdevice.ControlStateUpload;

public interface ControlStateCallback {
    void onControlStateUpload(ControlStateUpload controlStateUpload);
}
