package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.model.smartdevice.DeviceEditRequest;
import com.rallerio.view.Activity.smartDevices.callback.DeviceEditCallback;

public class DeviceEditPresenter {
    private  DeviceEditCallback view;
    /**
     * Initialized before the constructor assigns view.
     */
    private DeviceEditRequest model = new DeviceEditRequest(this);
    public DeviceEditPresenter(DeviceEditCallback view) {
        this.view=view;
    }


    /**
     * name and pic_name are both Strings; swapping them still compiles, so keep this order.
     */
    public void saveDevice(ProfileInfo profileInfo,long deviceId,String name,String pic_name){
        model.editDevice(profileInfo,deviceId,name,pic_name);
    }
    public void showSaveResult(DeviceEdit deviceEdit){
        view.onDeviceEdit(deviceEdit);
    }

    public void onError(Throwable error){
    }

}
