package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.SmartDeviceInfoBean;
import com.rallerio.model.smartdevice.RoomListLoader;
import com.rallerio.view.Activity.smartDevices.callback.SmartDeviceInfoCallback;

public class DeviceInfoPresenter {
      private SmartDeviceInfoCallback view;
      /**
       * Initialized before the constructor assigns view.
       */
      private RoomListLoader model = new RoomListLoader(this);

    public DeviceInfoPresenter(SmartDeviceInfoCallback view) {
        this.view=view;
    }
    /**
     * Forwards the profile unchanged to loadRooms.
     */
    public void loadDeviceInfo(ProfileInfo profileInfo){
        model.loadRooms(profileInfo);
    }
    /**
     * Passes the bean to onSmartDeviceInfo unchanged.
     */
    public void showDeviceInfo(SmartDeviceInfoBean smartDeviceInfoBean){
        view.onSmartDeviceInfo(smartDeviceInfoBean);
    }

    public void onError(Throwable error){
    }

}
