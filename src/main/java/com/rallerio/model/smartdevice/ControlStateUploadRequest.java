/*
 * Uploads the status of a control message to the notification service. uploadControlState signs a
 * body of user_id, token, message_id, from_message_id and status with the notification key pair.
 * It then sends the request on the io scheduler. Unlike most requests here, it subscribes with a
 * plain rx Subscriber, so no ApiSubscriber handling runs. The result and errors go directly to
 * ControlStatePresenter on the main thread.
 */
package com.rallerio.model.smartdevice;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartdevice.ControlStateUpload;
import com.rallerio.devicecontrol.presenter.ControlStatePresenter;
import com.rallerio.model.api.ApiService;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uploads the state of a control message and passes the result to the presenter.
 */

public class ControlStateUploadRequest {
  private ControlStatePresenter callback;
  
  public ControlStateUploadRequest(ControlStatePresenter callback) {
    this.callback = callback;
  }
  
  /**
   * status is a String and is sent as given; message_id and from_message_id are passed through
   * unchanged into the body.
   */
  public void uploadControlState(ProfileInfo profile, String message_id, String from_message_id,
                                 String status) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_notification);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_notification);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "control/state/upload");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    http_body.put("token", profile.getContent().getToken());
    http_body.put("message_id", message_id);
    http_body.put("from_message_id", from_message_id);
    http_body.put("status", status);
    // All five body fields are in the map before it is turned into JSON and signed, so each one is
    // covered by sign.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The path and version literals repeat the values put into parames.
    ApiService.notificationService.uploadControlState(api_key, timestamp, sign, "2.0",
        "control/state/upload", http_body).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<ControlStateUpload>() {
          
          // No base onNext exists to call first; the result goes straight to showControlState.
          public void handleResult(ControlStateUpload result) {
            callback.showControlState(result);
          }
          @Override
          public void onCompleted() {}
  
          // An error is passed to the presenter with no other handling.
          @Override
          public void onError(Throwable e) {
            callback.onError(e);
          }
  
          @Override
          public void onNext(ControlStateUpload controlStateUpload) {
            handleResult(controlStateUpload);
          }
        });
  }
  
}
