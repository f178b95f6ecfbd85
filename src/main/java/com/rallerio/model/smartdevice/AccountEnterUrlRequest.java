/*
 * Fetches the account entry URL for one brand from the notification service. getAccountEnterUrl
 * puts the profile's user_id and token and the brand id into a body, then signs it with the
 * notification key pair. It sends the request on the io scheduler and delivers the AccountEnterUrl
 * response to SmartDeviceBindPresenter.showEnterUrl on the main thread. Errors pass through
 * ApiSubscriber's handling and then to the presenter's onError.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.AccountEnterUrl;
import com.rallerio.devicecontrol.presenter.SmartDeviceBindPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the account entry url of a brand and passes the result to the presenter.
 */

public class AccountEnterUrlRequest {
  private SmartDeviceBindPresenter callback;
  
  public AccountEnterUrlRequest(SmartDeviceBindPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * brand_id is a long, so Gson writes it as a JSON number: a brand id of 7 becomes "brand_id":7,
   * not "7".
   */
  public void getAccountEnterUrl(ProfileInfo profile, long brand_id) {
    String timestamp = SignUtil.getTimestamp();
    // This key and secret come from the notification resource pair, not the atom service pair used
    // by the remind requests.
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "account/enter_url");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    http_body.put("brand_id", brand_id);
    // The signed JSON text is built from the same map that is passed to the service call below.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // Results and errors are observed on the Android main thread.
    ApiService.notificationService.getAccountEnterUrl(api_key, timestamp, sign, "2.0",
        "account/enter_url", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<AccountEnterUrl>() {
          // Base handling runs before the presenter is called.
          public void handleResult(AccountEnterUrl result) {
            super.onNext(result);
            callback.showEnterUrl(result);;
          }
  
          @Override
          public void onNext(AccountEnterUrl result) {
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
