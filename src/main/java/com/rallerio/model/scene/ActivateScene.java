/*
 * Sends a signed "scene/activate" request and reports the outcome to a SceneSavePresenter. The
 * request carries the user's id and token plus a message id, device id, words and x/y values. The
 * body map is serialized into the params map before signing, and both the signature and the body
 * go to the notification API. The call runs on an io thread and its results arrive on the Android
 * main thread.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneSavePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActivateScene {

    private SceneSavePresenter mSceneSavePresenter;

    public ActivateScene(SceneSavePresenter sceneSavePresenter) {
        mSceneSavePresenter = sceneSavePresenter;
    }

    public void activate(ProfileInfo info, String messageId, String deviceId, String words, int x, int y){

        // Read once so the signed params and the request carry the same timestamp.
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/activate";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("message_id", messageId);
        body.put("device_id", deviceId);
        body.put("words", words);
        body.put("x", x);
        body.put("y", y);

        // Serialized only after every body field is put, so the signature covers them all. Gson
        // writes the HashMap in its iteration order, and x=3 becomes "x":3.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.notificationApi.sceneActivate(api_key, timestamp, sign, version, method, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber(){

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSceneSavePresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((SmBaseResponse) o);
            }

            // Reached from onNext after a cast, which throws ClassCastException if the response is
            // not an SmBaseResponse.
            public void onSuccess(SmBaseResponse t){
                super.onNext(t);
                mSceneSavePresenter.showSceneActivateResult(t);
            }
        });
    }
}
