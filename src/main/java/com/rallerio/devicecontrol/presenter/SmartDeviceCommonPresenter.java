/*
 * Runs relieveAccount for a profile and brand through AccountRelieveRequest, and passes the
 * SmartDeviceCommon reply to the view's onAccountRelieved callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.SmartDeviceCommon;
import com.rallerio.model.smartdevice.AccountRelieveRequest;
import com.rallerio.view.Activity.smartDevices.callback.SmartDeviceCommonCallback;

public class SmartDeviceCommonPresenter {
   private SmartDeviceCommonCallback view;
   /**
    * Built as a field initialiser, before the constructor assigns view, so view is null while the
    * request object is being constructed.
    */
   private AccountRelieveRequest model = new AccountRelieveRequest(this);
    public SmartDeviceCommonPresenter(SmartDeviceCommonCallback view) {
        this.view=view;
    }
    /**
     * Forwards the same profile and brandId to relieveAccount.
     */
    public void relieveAccount(ProfileInfo profileInfo,long brandId){
        model.relieveAccount(profileInfo,brandId);
    }

    public  void showRelieveResult(SmartDeviceCommon smartDeviceCommon){
        view.onAccountRelieved(smartDeviceCommon);
    }
    public void onError(Throwable error){

    }

}
