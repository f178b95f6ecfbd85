/*
 * Sends a signed "scene/delete" request for one scene id and reports the result to a
 * SceneUpdatePresenter through showSceneDeleteResult or onError. As in the other scene requests,
 * the params map holds the method, key, timestamp, version and the body's JSON. That map is signed
 * with the notification secret before the call.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneUpdatePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteScene {

    private SceneUpdatePresenter mSceneUpdatePresenter;

    public DeleteScene(SceneUpdatePresenter sceneUpdatePresenter) {
        mSceneUpdatePresenter = sceneUpdatePresenter;
    }

    /**
     * info and its content must be non-null, since the user id and token are read from them
     * without checks.
     */
    public void delete(ProfileInfo info, long sceneId){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/delete";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        // The long is boxed to a Long and Gson writes it as a plain number, e.g. 1024 gives
        // "scene_id":1024.
        body.put("scene_id", sceneId);

        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // Network work runs on an io thread, and each callback below runs on the Android main
        // thread.
        ApiService.notificationApi.sceneDelete(api_key, timestamp, sign, version, method, body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiSubscriber(){

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Base handling runs before the presenter sees the error.
                super.onError(e);
                mSceneUpdatePresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((SmBaseResponse) o);
            }

            public void onSuccess(SmBaseResponse t){
                super.onNext(t);
                mSceneUpdatePresenter.showSceneDeleteResult(t);
            }
        });
    }
}
