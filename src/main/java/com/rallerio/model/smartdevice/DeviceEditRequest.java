/*
 * Saves a new room name and device name for one device on the notification service. editDevice
 * puts user_id, token, device_id, room_name and device_name into a body, then signs it with the
 * method, key, timestamp and version. It sends the request on the io scheduler. The DeviceEdit
 * response goes to DeviceEditPresenter.showSaveResult on the main thread, and errors go to its
 * onError after ApiSubscriber's handling.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.DeviceEdit;
import com.rallerio.devicecontrol.presenter.DeviceEditPresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Saves the room and device name of a device and passes the result to the presenter.
 */

public class DeviceEditRequest {
  private DeviceEditPresenter callback;
  
  public DeviceEditRequest(DeviceEditPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * device_id is a long and becomes a JSON number; room_name and device_name are sent as the
   * caller passed them.
   */
  public void editDevice(ProfileInfo profile, long device_id, String room_name, String device_name) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "device/edit");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    http_body.put("device_id", device_id);
    http_body.put("room_name", room_name);
    http_body.put("device_name", device_name);
    // The body is serialized into parames before signing, so sign covers all five body fields.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The path and version match the signed entries; work runs on the io scheduler and results
    // arrive on the main thread.
    ApiService.notificationService.editDevice(api_key, timestamp, sign, "2.0",
        "device/edit", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<DeviceEdit>() {
          
          // Base handling runs before showSaveResult receives the result.
          public void handleResult(DeviceEdit result) {
            super.onNext(result);
            callback.showSaveResult(result);
          }
          @Override
          public void onNext(DeviceEdit result) {
            handleResult(result);
          }
          // onCompleted is empty and does not call the base class.
          @Override
          public void onCompleted() {}
  
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            callback.onError(e);
          }
  
        });
  }
  
}
