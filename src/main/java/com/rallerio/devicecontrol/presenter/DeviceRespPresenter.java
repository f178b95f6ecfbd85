/*
 * Deletes the account linked to a brand through AccountDeleter and sends the generic RespBaseBean
 * reply to the view's onRespBase callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.model.smartdevice.AccountDeleter;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseCallback;

public class DeviceRespPresenter {
    private RespBaseCallback view;
    private AccountDeleter model;
    public DeviceRespPresenter(RespBaseCallback view) {
       this.view=view;
       // Created after view is set, with this presenter passed in.
       model=new AccountDeleter(this);
    }

    public void showResp(RespBaseBean respBaseBean){
        view.onRespBase(respBaseBean);
    }
    /**
     * brandId goes to deleteAccount unchanged.
     */
    public void deleteAccount(String brandId){
        model.deleteAccount(brandId);
    }

}
