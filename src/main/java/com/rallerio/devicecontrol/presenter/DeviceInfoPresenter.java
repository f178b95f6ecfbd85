/*
 * Loads the room list for a profile through RoomListLoader; the result arrives as a
 * SmartDeviceInfoBean rather than a room-specific type, and it is sent to the view.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.SmartDeviceInfoBean;
import com.rallerio.model.smartdevice.RoomListLoader;
import com.rallerio.view.Activity.smartDevices.callback.SmartDeviceInfoCallback;

public class DeviceInfoPresenter {
      private SmartDeviceInfoCallback view;
      /**
       * Created as a field initialiser, so view is still null while RoomListLoader's constructor
       * runs.
       */
      private RoomListLoader model = new RoomListLoader(this);

    public DeviceInfoPresenter(SmartDeviceInfoCallback view) {
        this.view=view;
    }
    public void loadRooms(ProfileInfo profileInfo){
        model.loadRooms(profileInfo);
    }
    /**
     * Passes the bean to onRoomsLoaded unchanged.
     */
    public void showRooms(SmartDeviceInfoBean smartDeviceInfoBean){
        view.onRoomsLoaded(smartDeviceInfoBean);
    }

    public void onError(Throwable error){
    }

}
