/*
 * Fetches the list of device names a user can choose from the notification service.
 * getDeviceNameList signs a body holding only user_id and token with the method, key, timestamp
 * and version, and sends it on the io scheduler. The DeviceNameChooseBean response goes to
 * DeviceNamePresenter.showDeviceName on the main thread. Errors go to the presenter's onError
 * after ApiSubscriber's own handling.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceNameChooseBean;
import com.rallerio.devicecontrol.presenter.DeviceNamePresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Requests the list of selectable device names and passes the result to the presenter.
 */

public class DeviceNameListRequest {
  private DeviceNamePresenter callback;
  
  public DeviceNameListRequest(DeviceNamePresenter callback) {
    this.callback = callback;
  }
  
  /**
   * Both body fields come from profile.getContent(), which must therefore be non-null.
   */
  public void getDeviceNameList(ProfileInfo profile) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "device/device_name_list");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    // Serializing the body before SignUtil.sign makes the signature cover user_id and token.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The method path and version match the signed values; the callbacks run on the Android main
    // thread.
    ApiService.notificationService.getDeviceNameList(api_key, timestamp, sign, "2.0",
        "device/device_name_list", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<DeviceNameChooseBean>() {
  
          // The base onNext runs before the presenter gets the name list.
          public void handleResult(DeviceNameChooseBean result) {
            super.onNext(result);
            callback.showDeviceName(result);
          }
  
          @Override
          public void onNext(DeviceNameChooseBean result) {
            handleResult(result);
          }
  
          @Override
          public void onCompleted() {}
          
          // Failures reach the presenter only after the base class has handled them.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }
        });
  }
}
