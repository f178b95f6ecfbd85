/*
 * Uploads a control state, keyed by a message id, a source message id and a status, through
 * ControlStateUploadRequest, and passes the upload result bean to the view's onControlStateUpload
 * callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.ControlStateUpload;
import com.rallerio.model.deviceControl.blControl.ControlStateCallback;
import com.rallerio.model.smartdevice.ControlStateUploadRequest;

public class ControlStatePresenter {
    private ControlStateCallback view;
    /**
     * Initialised as a field, so it is built before the constructor assigns view; view is still
     * null while the request object's constructor runs.
     */
    private ControlStateUploadRequest model = new ControlStateUploadRequest(this);
    public ControlStatePresenter(ControlStateCallback view) {
        this.view=view;
    }

    /**
     * messageId, fromMessageId and status are all Strings, so swapped arguments still compile;
     * keep this order.
     */
    public void uploadControlState(ProfileInfo profileInfo,String messageId, String fromMessageId, String status){
        model.uploadControlState(profileInfo,messageId,fromMessageId,status);
    }
    public void showControlState(ControlStateUpload controlStateUpload){
        view.onControlStateUpload(controlStateUpload);
    }

    public void onError(Throwable error){
    }
}
