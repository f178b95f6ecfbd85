/*
 * Fetches the list of all actions with a signed "action/all" request and passes the
 * SceneActionAllBean or the error to a SceneActionAllPresenter. The body holds only the user id
 * and token. Its JSON is signed together with the method, key, timestamp and version, and the same
 * values go to the notification API call.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneActionAllBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneActionAllPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FetchAllActions {

    private SceneActionAllPresenter mSceneActionAllPresenter;

    public FetchAllActions(SceneActionAllPresenter sceneActionAllPresenter) {
        mSceneActionAllPresenter = sceneActionAllPresenter;
    }

    /**
     * info must be non-null; no other input is taken, so every call for a user builds the same
     * body.
     */
    public void fetchAll(ProfileInfo info){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "action/all";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        // With a default Gson, a null token is dropped from http_body rather than written as null.
        body.put("token", info.getContent().getToken());

        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // The call runs on an io thread; onNext and onError below run on the Android main thread.
        ApiService.notificationApi.actionAll(api_key, timestamp, sign, version, method, body)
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
                mSceneActionAllPresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((SceneActionAllBean) o);
            }

            public void onSuccess(SceneActionAllBean t){
                super.onNext(t);
                mSceneActionAllPresenter.showSceneActionAll(t);
            }
        });
    }
}
