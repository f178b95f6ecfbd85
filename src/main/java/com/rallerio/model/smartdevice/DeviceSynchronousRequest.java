/*
 * Synchronizes the user's device list with the notification service. synchronizeDevices stores the
 * caller's flag in a field, then signs a body of user_id and token with the notification key pair
 * and sends it on the io scheduler. On the main thread, the DeviceListBean and the flag go to
 * DeviceListPresenter.showDeviceList. A failure goes to onError with the same flag.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceListBean;
import com.rallerio.devicecontrol.presenter.DeviceListPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Synchronizes the device list and passes the result, with the caller's flag, to the presenter.
 */

public class DeviceSynchronousRequest {
  private DeviceListPresenter callback;
  /**
   * The callbacks read syncFlag from this field when the response arrives, not when the request
   * was sent.
   */
  private int syncFlag;

  public DeviceSynchronousRequest(DeviceListPresenter callback) {
    this.callback = callback;
  }

  public void synchronizeDevices(ProfileInfo profile, int syncFlag) {
    // A second call made before the first response arrives replaces this value, so both responses
    // then report the later flag.
    this.syncFlag = syncFlag;
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "device/synchronous");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    parames.put("http_body", new Gson().toJson(http_body));
    // The body is in JSON form in parames before signing, so sign covers user_id and token.
    String sign = SignUtil.sign(parames, api_secret);
    
    // The path and version literals repeat the signed values.
    ApiService.notificationService.synchronizeDevices(api_key, timestamp, sign, "2.0",
        "device/synchronous", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<DeviceListBean>() {
          // super.onNext runs first, then the presenter receives the list and the current value of
          // syncFlag.
          public void handleResult(DeviceListBean result) {
            super.onNext(result);
            callback.showDeviceList(result, syncFlag);
          }
  
          @Override
          public void onNext(DeviceListBean result) {
            handleResult(result);
          }
  
          @Override
          public void onCompleted() {
            super.onCompleted();
          }
  
          // Base handling runs first, then the error is passed on with syncFlag.
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e, syncFlag);
          }
        });
  }
  
}
