/*
 * Fetches the details of one pick entry by its numeric id and hands them to the pick-detail
 * presenter. loadPickDetail uses the notification key and secret, not the alarm clock pair, to
 * sign the method, timestamp, version and body JSON. The body holds the user id, token and id. The
 * request runs on an IO thread through the dialogue API, and the anonymous ApiSubscriber forwards
 * the PickDetail reply or the error on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.PickDetailSavePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickDetailModel {
    private PickDetailSavePresenter callback;
    public PickDetailModel(PickDetailSavePresenter callback) {
        this.callback = callback;
    }
    public void loadPickDetail(ProfileInfo info,long id) {

        String current = SignUtil.getTimestamp();
        // The key sent with the request and the secret used for signing are read as a matching
        // notification pair.
        String key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);

        HashMap<String, Object> params = new HashMap<>();
        // This path has no leading slash, unlike the alarm clock ones. The same string is passed
        // to the call below, and the two must stay identical.
        params.put("method","dialogue/pick/detail");
        params.put("api_key",key);
        params.put("timestamp",current);
        params.put("version","2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token",info.getContent().getToken());
        // id is a long, so Gson writes it as a JSON number within the signed body.
        body.put("id",id);
        String json = new Gson().toJson(body);

        params.put("http_body", json);
        String sign = SignUtil.sign(params, secret);


        // The request is sent on an IO thread, and its reply is observed on the main thread.
        ApiService.dialogueApi.getPickDetail(key,current,sign,"2.0","dialogue/pick/detail",body).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ApiSubscriber(){
                    public void handlePickDetail(PickDetail result) {
                        super.onNext(result);
                        callback.showPickDetail(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // The presenter is notified only after super.onError has run.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Replies of any other type fail this cast with a ClassCastException.
                        handlePickDetail((PickDetail) o);
                    }
                });
    }
}
