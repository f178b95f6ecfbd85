/*
 * Receives the server's reply after environment readings are uploaded.
 */
package com.rallerio.model.deviceControl.blControl;

import com.rallerio.bean.smartdevice.EnvironmentUpload;

public interface EnvironmentUploadCallback {
    void onEnvironmentUpload(EnvironmentUpload environmentUpload);
}
