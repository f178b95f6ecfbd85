/*
 * Fetches one device by id for a profile through DeviceGetRequest and hands back a DeviceEdit
 * bean, the same type that DeviceEditPresenter produces.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.model.smartdevice.DeviceGetRequest;
import com.rallerio.view.Activity.smartDevices.callback.DeviceEditSaveCallback;

public class DeviceEditSavePresenter {
    private DeviceEditSaveCallback view;
    /**
     * Constructed before view is assigned, because field initialisers run ahead of the constructor
     * body.
     */
    private DeviceGetRequest model = new DeviceGetRequest(this);

    public DeviceEditSavePresenter(DeviceEditSaveCallback view) {
        this.view=view;
    }

    public void loadDevice(ProfileInfo profileInfo,long deviceId){
        model.getDevice(profileInfo,deviceId);
    }
    /**
     * Reports through onDeviceLoaded of the view.
     */
    public void showDevice(DeviceEdit deviceEdit){
        view.onDeviceLoaded(deviceEdit);
    }
    public void onError(Throwable error){
    }
}
