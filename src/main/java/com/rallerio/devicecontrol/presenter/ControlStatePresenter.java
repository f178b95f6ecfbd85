package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.ControlStateUpload;
import com.rallerio.model.deviceControl.blControl.ControlStateCallback;
import com.rallerio.model.smartdevice.ControlStateUploadRequest;

public class ControlStatePresenter {
    private ControlStateCallback view;
    /**
     * Initialized before the constructor assigns view, so the model holds this presenter while
     * view is null.
     */
    private ControlStateUploadRequest model = new ControlStateUploadRequest(this);
    public ControlStatePresenter(ControlStateCallback view) {
        this.view=view;
    }

    /**
     * data, unit and tips are all Strings, so swapped arguments still compile; keep this order.
     */
    public void uploadControlState(ProfileInfo profileInfo,String data, String unit, String tips){
        model.uploadControlState(profileInfo,data,unit,tips);
    }
    public void showControlState(ControlStateUpload controlStateUpload){
        view.onControlStateUpload(controlStateUpload);
    }

    public void onError(Throwable error){
    }
}
