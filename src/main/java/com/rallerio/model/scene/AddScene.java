/*
 * Sends a signed "scene/add" request holding a scene name, its words and its motions, and passes
 * the server's SceneAddBean or the error to a SceneAddPresenter. The metadata and the JSON of the
 * body are signed with the notification secret. The body map itself goes to the API call with the
 * same key, timestamp, version and method.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneAddBean;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneAddPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddScene {

    private SceneAddPresenter mSceneAddPresenter;

    public AddScene(SceneAddPresenter sceneAddPresenter) {
        mSceneAddPresenter = sceneAddPresenter;
    }

    public void add(ProfileInfo info, String sceneName, List<String> words, List<SceneDetailBean.Motion> motions){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/add";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("scene_name", sceneName);
        // The word list becomes a JSON array, e.g. ["on","start"] gives
        // "scene_words":["on","start"], and an empty list gives [].
        body.put("scene_words", words);
        // Gson writes each Motion from its fields, so changing SceneDetailBean.Motion changes the
        // signed JSON as well as the body.
        body.put("scene_motions", motions);

        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // Subscribing starts the call on an io thread; the callbacks below then run on the Android
        // main thread.
        ApiService.notificationApi.sceneAdd(api_key, timestamp, sign, version, method, body)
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
                mSceneAddPresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((SceneAddBean) o);
            }

            // Called by onNext after a cast to SceneAddBean; super.onNext runs first, then the
            // presenter gets the bean.
            public void onSuccess(SceneAddBean t){
                super.onNext(t);
                mSceneAddPresenter.showSceneAdd(t);

            }
        });
    }
}
