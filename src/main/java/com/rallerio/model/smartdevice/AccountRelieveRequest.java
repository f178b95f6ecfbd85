/*
 * Unbinds the user's account from one brand on the notification service. relieveAccount builds a
 * body of user_id, token and brand_id from the profile and caller, signs it with the method, key,
 * timestamp and version, and sends it off the main thread. The SmartDeviceCommon response goes to
 * SmartDeviceCommonPresenter.showRelieveResult on the main thread. A failure goes to the
 * presenter's onError after ApiSubscriber's own handling.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.SmartDeviceCommon;
import com.rallerio.devicecontrol.presenter.SmartDeviceCommonPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Unbinds the account of a brand and passes the result to the presenter.
 */

public class AccountRelieveRequest {
  private SmartDeviceCommonPresenter callback;
  public AccountRelieveRequest(SmartDeviceCommonPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * profile must have content, since both user_id and token are read from it; brand_id is written
   * to JSON as a number.
   */
  public void relieveAccount(ProfileInfo profile, long brand_id) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "account/relieve");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    http_body.put("brand_id", brand_id);
    // The body's JSON string is placed in parames before SignUtil.sign, so the signature covers
    // the body as it stands at this point.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The literal path and version must stay equal to the entries in parames for the sent values
    // to match what was signed.
    ApiService.notificationService.relieveAccount(api_key, timestamp, sign, "2.0",
        "account/relieve", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<SmartDeviceCommon>() {
          // super.onNext runs first, then the presenter receives the unbind result.
          public void handleResult(SmartDeviceCommon result) {
            super.onNext(result);
            callback.showRelieveResult(result);;
          }
  
          @Override
          public void onNext(SmartDeviceCommon result) {
            handleResult(result);
          }
  
          @Override
          public void onCompleted() {
            super.onCompleted();
          }
  
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }
        });
  }
}
