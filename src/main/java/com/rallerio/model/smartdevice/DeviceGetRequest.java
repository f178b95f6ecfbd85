/*
 * Fetches one device by id from the notification service. getDevice signs a body of user_id, token
 * and device_id with the notification key pair and sends it on the io scheduler. The response is
 * parsed as a DeviceEdit bean, the same type the edit request returns. It is handed to
 * DeviceEditSavePresenter.showDevice on the main thread, and failures go to the presenter's
 * onError after ApiSubscriber's handling.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.devicecontrol.presenter.DeviceEditSavePresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests a single device and passes the result to the presenter.
 */

public class DeviceGetRequest {
  private DeviceEditSavePresenter callback;
  public DeviceGetRequest(DeviceEditSavePresenter callback) {
    this.callback = callback;
  }
  
  /**
   * device_id is written into the body as a JSON number, for example 15 becomes "device_id":15.
   */
  public void getDevice(ProfileInfo profile, long device_id) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "device/get");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    http_body.put("device_id", device_id);
    // The body's JSON text is signed together with method, api_key, timestamp and version.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The literal path and version repeat the values in parames.
    ApiService.notificationService.getDevice(api_key, timestamp, sign, "2.0",
        "device/get", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<DeviceEdit>() {
          // super.onNext runs before the presenter receives the device.
          public void handleResult(DeviceEdit result) {
            super.onNext(result);
            callback.showDevice(result);
          }
  
          @Override
          public void onNext(DeviceEdit result) {
            handleResult(result);
          }
  
          @Override
          public void onCompleted() {}
          
          // Base error handling runs first, then the presenter's onError.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }
        });
  }
  
}
