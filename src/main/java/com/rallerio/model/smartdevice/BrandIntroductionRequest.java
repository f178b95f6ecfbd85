/*
 * Fetches the introduction devices of one brand from the notification service.
 * getBrandIntroduction signs a body of user_id, token and brand_id with the notification key pair
 * and sends it on the io scheduler. On the main thread, the response is logged as JSON and handed
 * to BrandIntroPresenter.showBrandIntro. On error, ApiSubscriber's handling runs and a marker line
 * is logged; the presenter receives no call.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.BrandIntroductionBean;
import com.rallerio.devicecontrol.presenter.BrandIntroPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the introduction devices of a brand and passes the result to the presenter.
 */

public class BrandIntroductionRequest {
  private BrandIntroPresenter callback;
  
  public BrandIntroductionRequest(BrandIntroPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * Here brand_id is a String, so Gson writes it quoted: "7" becomes "brand_id":"7", unlike the
   * long brand id in the account requests.
   */
  public void getBrandIntroduction(ProfileInfo profile, String brand_id) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "brand/introduction_devices");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    http_body.put("brand_id", brand_id);
    parames.put("http_body", new Gson().toJson(http_body));
    // The signature covers method, api_key, timestamp, version and the body's JSON text built just
    // above.
    String sign = SignUtil.sign(parames, api_secret);
    
    // Both the path and the version passed to the call repeat the signed values.
    ApiService.notificationService.getBrandIntroduction(api_key, timestamp, sign, "2.0",
        "brand/introduction_devices", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<BrandIntroductionBean>() {
  
          // The result is logged as Gson JSON before the presenter is called, after the base
          // onNext.
          public void handleResult(BrandIntroductionBean result) {
            super.onNext(result);
            LogUtil.log("___getBrandIntroduction_" + new Gson().toJson(result));
            callback.showBrandIntro(result);
          }
  
          @Override
          public void onNext(BrandIntroductionBean result) {
            handleResult(result);
          }
  
          // onCompleted is left empty and does not call the base class.
          @Override
          public void onCompleted() {}
          
          // Only logging and the base handling happen here; BrandIntroPresenter is not told of the
          // failure.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            LogUtil.log("**************--------------------------------****************");
          }
        });
  }
}
