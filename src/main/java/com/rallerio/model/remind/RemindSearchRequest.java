/*
 * Searches the reminds of the profile's user through the atom service. searchRemind reads user_id
 * from the profile and puts it in a JSON body. It signs that body with the method, key, timestamp
 * and version, and sends the request on the io scheduler. The result reaches
 * RemindSearchPresenter.showSearchResult on the Android main thread, and errors reach its onError.
 */
package com.rallerio.model.remind;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.remind.RemindSearchBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.remind.presenter.RemindSearchPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a signed remind search request and passes the result to the presenter.
 */

public class RemindSearchRequest {
  private RemindSearchPresenter callback;
  public RemindSearchRequest(RemindSearchPresenter callback) {
    this.callback = callback;
  }
  
  /**
   * profile.getContent() must be non-null here, because user_id is read from it; no token is added
   * to this body.
   */
  public void searchRemind(ProfileInfo profile) {
    String timestamp = SignUtil.getTimestamp();
    String api_key = MainApplication.getInstance().getResources().getString(R.string
        .api_key_atom_service);
    String api_secret = MainApplication.getInstance().getResources().getString(R.string
        .api_secret_atom_service);
    
    HashMap<String, Object> parames = new HashMap<>();
    parames.put("method", "/remind/search");
    parames.put("api_key", api_key);
    parames.put("timestamp", timestamp);
    parames.put("version", "2.0");
    
    HashMap<String, Object> http_body = new HashMap<>();
    http_body.put("user_id", profile.getContent().getUser_id());
    // The body is turned into JSON and stored under http_body before SignUtil.sign runs. A field
    // put into http_body after this line would not be covered by sign.
    parames.put("http_body", new Gson().toJson(http_body));
    String sign = SignUtil.sign(parames, api_secret);
    
    // The method and version passed here match the values signed in parames. Network work runs on
    // the io scheduler and the callbacks run on the main thread.
    ApiService.atomService.searchRemind(api_key, timestamp, sign, "2.0", "/remind/search", http_body)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber<RemindSearchBean>() {
          // The base onNext runs first, then the presenter receives the search result.
          public void handleResult(RemindSearchBean result) {
            super.onNext(result);
            callback.showSearchResult(result);
          }
          
          @Override
          public void onNext(RemindSearchBean result) {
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
