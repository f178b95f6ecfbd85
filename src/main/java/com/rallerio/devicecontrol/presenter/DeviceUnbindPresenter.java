package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.model.smartdevice.AccountUploader;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseCallback;

public class DeviceUnbindPresenter {
     private RespBaseCallback view;
     private AccountUploader model;

    public DeviceUnbindPresenter(RespBaseCallback view) {
        this.view = view;
        // Created after view is set, so the model never sees view unassigned.
        model=new AccountUploader(this);
    }

    public void showUnbindResult(RespBaseBean respBaseBean){
        view.onRespBase(respBaseBean);
    }

    /**
     * index, type and appoint are all Strings; keep this order.
     */
    public void submitUnbind(String index,String type,String appoint){
        model.uploadAccount(index,type,appoint);
    }

}
