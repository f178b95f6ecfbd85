/*
 * Uploads an account, a password and a brand id through AccountUploader, and passes the
 * RespBaseBean reply to the view's onRespBase, the same callback that DeviceRespPresenter uses.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.model.smartdevice.AccountUploader;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseCallback;

public class DeviceUnbindPresenter {
     private RespBaseCallback view;
     private AccountUploader model;

    public DeviceUnbindPresenter(RespBaseCallback view) {
        this.view = view;
        // Built after view is assigned, so view is already set when the uploader receives this
        // presenter.
        model=new AccountUploader(this);
    }

    public void showUploadResult(RespBaseBean respBaseBean){
        view.onRespBase(respBaseBean);
    }

    /**
     * account, password and brandId are all Strings; keep this order.
     */
    public void uploadAccount(String account,String password,String brandId){
        model.uploadAccount(account,password,brandId);
    }

}
