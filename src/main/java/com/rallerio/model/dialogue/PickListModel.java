/*
 * Loads the user's pick list and passes it to the pick-list presenter. loadPickList signs a body
 * holding only the user id and token with the notification key pair, together with the method,
 * timestamp and version. It then calls the dialogue API on an IO thread. The anonymous
 * ApiSubscriber casts each reply to PickList and forwards it, or the error, to the presenter on
 * the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.PickList;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.PickListPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickListModel {
    private PickListPresenter callback;
    public PickListModel(PickListPresenter callback) {
        this.callback = callback;
    }
    public void loadPickList(ProfileInfo info) {

        String current = SignUtil.getTimestamp();
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        // Signing uses the notification secret, so the notification key is the one sent with the
        // request.
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method","dialogue/pick/list");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        // info and its content must be present, because the user id and token are read before any
        // request is built.
        body.put("user_id", info.getContent().getUser_id());
        body.put("token",info.getContent().getToken());
        String json = new Gson().toJson(body);

        params.put("http_body", json);
        // The signature covers http_body, so the JSON above must be the final form of the body
        // that is sent.
        String sign = SignUtil.sign(params, secret);


        // The path and version must match those put into params, or the request no longer matches
        // what was signed.
        ApiService.dialogueApi.getPickList(key,current,sign,"2.0","dialogue/pick/list",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handlePickList(PickList result) {
                        super.onNext(result);
                        // The presenter receives the list after the base subscriber's onNext has
                        // processed it.
                        callback.showPickList(result);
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

                    @Override
                    public void onNext(Object o) {
                        // A reply that is not a PickList fails this cast before handlePickList
                        // runs.
                        handlePickList((PickList) o);
                    }
                });
    }
}
