/*
 * Fetches the list of device name choices for a profile through DeviceNameListRequest and passes
 * the DeviceNameChooseBean to the view's onDeviceNameChoose callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceNameChooseBean;
import com.rallerio.model.smartdevice.DeviceNameListRequest;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.smartDevices.callback.DeviceNameChooseCallback;

public class DeviceNamePresenter {
    private DeviceNameChooseCallback view;
    /**
     * Built during field initialisation, before view is assigned in the constructor.
     */
    private DeviceNameListRequest model = new DeviceNameListRequest(this);

    public DeviceNamePresenter(DeviceNameChooseCallback view) {
        this.view=view;
    }
    public void loadDeviceName(ProfileInfo profileInfo){
        // Logs that a network request is starting, just before it is issued.
        LogUtil.log("网络请求发起");
        model.getDeviceNameList(profileInfo);
    }
    public void showDeviceName(DeviceNameChooseBean deviceNameChooseBean){
        view.onDeviceNameChoose(deviceNameChooseBean);
    }

    public void onError(Throwable error){
    }

}
