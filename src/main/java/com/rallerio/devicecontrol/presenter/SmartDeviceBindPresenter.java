/*
 * Requests the account entry URL for a profile and brand through AccountEnterUrlRequest, and
 * passes the AccountEnterUrl bean to the view's onAccountEnterUrl callback.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.AccountEnterUrl;
import com.rallerio.model.smartdevice.AccountEnterUrlRequest;
import com.rallerio.view.Activity.smartDevices.callback.AccountEnterUrlCallback;

public class SmartDeviceBindPresenter {
    private AccountEnterUrlCallback view;
    private AccountEnterUrlRequest model;
    public SmartDeviceBindPresenter(AccountEnterUrlCallback view) {
        this.view=view;
        // Constructed after view is assigned, so the request object receives a presenter whose
        // view is already set.
        model=new AccountEnterUrlRequest(this);
    }

    /**
     * Forwards profile and brandId unchanged to getAccountEnterUrl.
     */
    public void loadAccountEnterUrl(ProfileInfo profileInfo,long brandId){
        model.getAccountEnterUrl(profileInfo,brandId);
    }
    public void showEnterUrl(AccountEnterUrl accountEnterUrl){
        view.onAccountEnterUrl(accountEnterUrl);
    }

    public void onError(Throwable error){
    }

}
