/*
 * Fetches the current family for one brand from the notification service. Unlike the other
 * requests, getCurrentFamily takes no profile argument and loads the profile from ProfileStorage
 * for user_id and token. It signs the body with the notification key pair and sends it on the io
 * scheduler. The response is logged and handed to FamilyPresenter.showFamily on the main thread,
 * and errors go only to ApiSubscriber's handling.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.CurrentFamilyBean;
import com.rallerio.devicecontrol.presenter.FamilyPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the current family of a brand for the stored profile and passes the result to the presenter.
 */

public class CurrentFamilyRequest {
  private FamilyPresenter callback;
  
  public CurrentFamilyRequest(FamilyPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * ProfileStorage.loadProfile is called on each call, so the stored profile must hold content
   * when this runs.
   */
  public void getCurrentFamily(long brand_id) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "family/current");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    // http_body is a raw HashMap, so put accepts any Object without generic checks.
    HashMap http_body = new HashMap<>();
    ProfileInfo profile = ProfileStorage.loadProfile();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    // Prefixing an empty string turns the long into text, so brand id 42 is sent as "42", a JSON
    // string rather than a number.
    http_body.put("brand_id", "" + brand_id);
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The method and version passed here repeat the signed values; the callbacks run on the main
    // thread.
    ApiService.notificationService.getCurrentFamily(api_key, timestamp, sign, "2.0",
        "family/current", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<CurrentFamilyBean>() {
          // The base onNext runs first, then the result is logged as JSON and shown.
          public void handleResult(CurrentFamilyBean result) {
            super.onNext(result);
            LogUtil.log("___getCurrentFamily_" + new Gson().toJson(result));
            callback.showFamily(result);
          }
  
          @Override
          public void onNext(CurrentFamilyBean result) {
            handleResult(result);
          }
  
          @Override
          public void onCompleted() {}
          
          // The presenter is not notified of failures; only the base handling runs.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }
  
}
