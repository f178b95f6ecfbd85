/*
 * Loads one scene's detail with a signed "scene/detail" request and passes the SceneDetailBean or
 * the error to a SceneDetailPresenter. The body's user id, token and scene id are serialized to
 * JSON and signed with the method, key, timestamp and version using the notification secret. The
 * call runs on an io thread and reports on the Android main thread.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneDetailPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetSceneDetail {

    private SceneDetailPresenter mSceneDetailPresenter;

    public GetSceneDetail(SceneDetailPresenter sceneDetailPresenter) {
        mSceneDetailPresenter = sceneDetailPresenter;
    }

    public void getDetail(ProfileInfo info, long sceneId){

        // Taken once so that the signed map and the request share the same timestamp.
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/detail";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        // Gson writes the boxed long as a number, e.g. 55 becomes "scene_id":55.
        body.put("scene_id", sceneId);

        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.notificationApi.sceneDetail(api_key, timestamp, sign, version, method, body)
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
                mSceneDetailPresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // Throws ClassCastException if the emitted object is not a SceneDetailBean.
                onSuccess((SceneDetailBean) o);
            }

            public void onSuccess(SceneDetailBean t){
                super.onNext(t);
                // Runs after super.onNext, so the base subscriber sees the bean first.
                mSceneDetailPresenter.showSceneDetail(t);

            }
        });
    }
}
