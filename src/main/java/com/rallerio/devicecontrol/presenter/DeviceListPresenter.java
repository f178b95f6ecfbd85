/*
 * Synchronizes the device list for a profile through DeviceSynchronousRequest, carrying an int
 * syncFlag alongside both the request and its result.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceListBean;
import com.rallerio.model.smartdevice.DeviceSynchronousRequest;
import com.rallerio.view.Activity.smartDevices.callback.DeviceListCallback;

public class DeviceListPresenter {
        /**
         * Declared before view and built during field initialisation, so it exists before the
         * constructor sets view.
         */
        private DeviceSynchronousRequest model = new DeviceSynchronousRequest(this);
        private DeviceListCallback view;
    public DeviceListPresenter(DeviceListCallback view) {
        this.view=view;
    }

    /**
     * showDeviceList and onError also take syncFlag, so the same flag can tag each result.
     */
    public void loadDeviceList(ProfileInfo profileInfo,int syncFlag){
        model.synchronizeDevices(profileInfo,syncFlag);
    }

    public void showDeviceList(DeviceListBean deviceListBean,int syncFlag){
        // syncFlag is passed on unchanged, next to the bean.
        view.onDeviceListLoaded(deviceListBean,syncFlag);
    }

    public void onError(Throwable error,int syncFlag){
    }

}
