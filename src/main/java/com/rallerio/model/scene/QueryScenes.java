/*
 * Lists the user's scenes with a signed "scene/query" request and passes the SceneQueryBean or the
 * error to a SceneQueryPresenter. The body holds only the user id and token. Its JSON is stored as
 * http_body in the params map and signed with the notification secret. The call then runs on an io
 * thread, with callbacks on the Android main thread.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneQueryBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneQueryPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryScenes {

    private SceneQueryPresenter mSceneQueryPresenter;

    public QueryScenes(SceneQueryPresenter sceneQueryPresenter) {
        mSceneQueryPresenter = sceneQueryPresenter;
    }

    /**
     * info and info.getContent() must be non-null, since both are dereferenced before any request
     * is made.
     */
    public void query(ProfileInfo info){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/query";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());

        // Must follow the body puts, because the signature is computed over params including this
        // JSON.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.notificationApi.sceneQuery(api_key, timestamp, sign, version, method, body)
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
                // Runs after the base onError handling.
                mSceneQueryPresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // Throws ClassCastException if the emitted object is not a SceneQueryBean.
                onSuccess((SceneQueryBean) o);
            }

            public void onSuccess(SceneQueryBean t){
                super.onNext(t);
                mSceneQueryPresenter.showSceneQuery(t);
            }
        });
    }
}
