/*
 * Synchronizes a list of UploadDeviceBean entries for a family and brand through
 * DeviceSynchronizer, and sends the BLSyncDevice result to the view's onBLSyncDevice callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.BLSyncDevice;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.UploadDeviceBean;
import com.rallerio.model.smartdevice.DeviceSynchronizer;
import com.rallerio.view.Activity.smartDevices.callback.BLSyncDeviceCallback;

import java.util.List;

public class UploadDevicePresenter {

    private BLSyncDeviceCallback view;
    private DeviceSynchronizer model;

    public UploadDevicePresenter(BLSyncDeviceCallback view) {
        this.view = view;
        model=new DeviceSynchronizer(this);
    }

    public void showSyncResult(BLSyncDevice blSyncDevice){
        view.onBLSyncDevice(blSyncDevice);
    }

    public void uploadDevices(List<UploadDeviceBean> uploadDeviceBeans,String familyId,Brands brand ){
        // familyId and brand go to synchronizeDevices unchanged, and the device list is passed by
        // reference, not copied.
        model.synchronizeDevices(uploadDeviceBeans,familyId,brand);
    }

}
