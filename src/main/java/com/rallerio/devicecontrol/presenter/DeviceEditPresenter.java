/*
 * Saves a device's room and name through DeviceEditRequest and passes the resulting DeviceEdit
 * bean to the view's onDeviceSaved callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.model.smartdevice.DeviceEditRequest;
import com.rallerio.view.Activity.smartDevices.callback.DeviceEditCallback;

public class DeviceEditPresenter {
    private  DeviceEditCallback view;
    /**
     * Built during field initialisation, ahead of the constructor body, so view is null until the
     * constructor has set it.
     */
    private DeviceEditRequest model = new DeviceEditRequest(this);
    public DeviceEditPresenter(DeviceEditCallback view) {
        this.view=view;
    }


    /**
     * roomName and deviceName are both Strings; swapping them still compiles, so keep this order.
     */
    public void saveDevice(ProfileInfo profileInfo,long deviceId,String roomName,String deviceName){
        model.editDevice(profileInfo,deviceId,roomName,deviceName);
    }
    public void showSaveResult(DeviceEdit deviceEdit){
        view.onDeviceSaved(deviceEdit);
    }

    public void onError(Throwable error){
    }

}
