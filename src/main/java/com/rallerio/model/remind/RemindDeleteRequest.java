/*
 * Deletes one remind through the atom service. deleteRemind builds a parameter map, signs it with
 * the atom service key pair and sends the delete request on the io scheduler. The response comes
 * back on the Android main thread and goes to the stored RemindListPresenter together with the
 * caller's index. A failure goes to the same presenter's onError.
 */
package com.rallerio.model.remind;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.remind.BaseRemindBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.remind.presenter.RemindListPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a signed remind delete request and passes the result to the presenter.
 */

public class RemindDeleteRequest {
  private RemindListPresenter callback;
  public RemindDeleteRequest(RemindListPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * index is never sent to the server; the anonymous subscriber captures it and hands it back
   * unchanged to showRemind alongside the response.
   */
  public void deleteRemind(String remind_id, final int index) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_atom_service);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_atom_service);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "/remind/delete");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("remind_id", remind_id);
    // The body carries only remind_id. Its Gson JSON text goes into parames before signing, so
    // sign covers it together with method, api_key, timestamp and version.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The path and version literals repeat the ones put into parames, so a change to one should be
    // made to both.
    ApiService.atomService.deleteRemind(api_key, timestamp, sign, "2.0", "/remind/delete",
        http_body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<BaseRemindBean>() {
          // ApiSubscriber's own onNext handling runs before the presenter is told.
          public void handleResult(BaseRemindBean result) {
            super.onNext(result);
            callback.showRemind(result, index);
          }
          
          @Override
          public void onNext(BaseRemindBean result) {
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
