/*
 * Requests the brand list for the profile's user from the notification service. getBrandList signs
 * a body holding only user_id and token with the method, key, timestamp and version. It sends the
 * request on the io scheduler and passes the BrandListRespBean to BrandListPresenter.showBrandList
 * on the main thread, after logging it as JSON. Errors go only to ApiSubscriber's own handling.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BrandListRespBean;
import com.rallerio.devicecontrol.presenter.BrandListPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the brand list and passes the result to the presenter.
 */

public class BrandListRequest {
  private BrandListPresenter callback;
  public BrandListRequest(BrandListPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * user_id and token both come from profile.getContent(), so that content must be present.
   */
  public void getBrandList(ProfileInfo profile) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "brand/list");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    // The body is serialized before signing; a key added to http_body after this point would fall
    // outside sign.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The request runs on the io scheduler; the subscriber's methods run on the Android main
    // thread.
    ApiService.notificationService.getBrandList(api_key, timestamp, sign, "2.0",
        "brand/list", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<BrandListRespBean>() {
          // super.onNext runs first, then the result is logged as JSON and shown by the presenter.
          public void handleResult(BrandListRespBean result) {
            super.onNext(result);
            LogUtil.log("___getBrandList_" + new Gson().toJson(result));
            callback.showBrandList(result);;
          }
  
          @Override
          public void onNext(BrandListRespBean result) {
            handleResult(result);
          }
  
          @Override
          public void onCompleted() {
            super.onCompleted();
          }
  
          // Only the base handling runs on failure; the presenter is not called.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }
        });
  }
  
}
