/*
 * Sends a signed "scene/verify" request with a scene id, a speech string and an action id. It
 * reports the SmBaseResponse or the error to a SceneSwitchPresenter via showSceneVerifyResult or
 * onError. The body also holds the user id and token, and its JSON is signed with the method, key,
 * timestamp and version using the notification secret. The call runs on an io thread, with results
 * on the Android main thread.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneSwitchPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyScene {

    private SceneSwitchPresenter mSceneSwitchPresenter;

    public VerifyScene(SceneSwitchPresenter sceneSwitchPresenter) {
        mSceneSwitchPresenter = sceneSwitchPresenter;
    }

    public void verify(ProfileInfo info, long sceneId, String speech, long actionId){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/verify";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("scene_id", sceneId);
        body.put("speech", speech);
        // Both ids are longs, so Gson writes e.g. sceneId=3 and actionId=9 as "scene_id":3 and
        // "action_id":9.
        body.put("action_id", actionId);

        params.put("http_body", new Gson().toJson(body));
        // Signs only after http_body is set, so all five body fields are covered.
        String sign = SignUtil.sign(params, api_secret);

        ApiService.notificationApi.sceneVerify(api_key, timestamp, sign, version, method, body)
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
                mSceneSwitchPresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // Throws ClassCastException if the response is not an SmBaseResponse.
                onSuccess((SmBaseResponse) o);
            }

            public void onSuccess(SmBaseResponse t){
                super.onNext(t);
                // Follows super.onNext, on the main thread.
                mSceneSwitchPresenter.showSceneVerifyResult(t);
            }
        });

    }
}
