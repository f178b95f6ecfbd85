/*
 * Sends a signed "device_config/user_config/get" request for a device id and path, and hands the
 * SmUserConfigGetBean or the error to a SceneUserConfigPresenter. Unlike the other scene requests,
 * it signs with the user-center key and secret and sends through ApiService.userCenterApi. The
 * body carries the user id, token, device id and path, and its JSON is part of the signed params.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneUserConfigPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetUserConfig {

    private SceneUserConfigPresenter mSceneUserConfigPresenter;

    public GetUserConfig(SceneUserConfigPresenter sceneUserConfigPresenter) {
        mSceneUserConfigPresenter = sceneUserConfigPresenter;
    }

    public void getUserConfig(ProfileInfo info, String deviceId, String path){

        String timestamp = SignUtil.getTimestamp();
        // The key and secret come from the user-center resources, and the key signed here is the
        // same one sent to userCenterApi.
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);
        String version = "2.0";
        String method = "device_config/user_config/get";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("device_id", deviceId);
        // path is sent as given; with a default Gson, a null path is left out of http_body.
        body.put("path", path);

        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.userCenterApi.userConfigGet(api_key, timestamp, sign, version, method, body)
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
                mSceneUserConfigPresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The cast throws ClassCastException if the emitted object is not an
                // SmUserConfigGetBean.
                onSuccess((SmUserConfigGetBean) o);
            }

            public void onSuccess(SmUserConfigGetBean t){
                super.onNext(t);
                // Delivered on the Android main thread, after super.onNext.
                mSceneUserConfigPresenter.showUserConfig(t);
            }
        });
    }


}
