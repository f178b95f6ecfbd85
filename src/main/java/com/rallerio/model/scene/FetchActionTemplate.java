/*
 * Requests the template for one action id with a signed "action/template" call and hands the
 * SceneActionTemplateBean, or the error, to a SceneActionTemplatePresenter. The body holds the
 * user id, token and action id. Its JSON joins the method, key, timestamp and version in the map
 * signed with the notification secret. The request runs on an io thread, with results on the
 * Android main thread.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneActionTemplateBean;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneActionTemplatePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FetchActionTemplate {

    private SceneActionTemplatePresenter mSceneActionTemplatePresenter;

    public FetchActionTemplate(SceneActionTemplatePresenter sceneActionTemplatePresenter) {
        mSceneActionTemplatePresenter = sceneActionTemplatePresenter;
    }

    public void fetchTemplate(ProfileInfo info, long actionId){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        // Read from app resources on each call; the secret only feeds SignUtil.sign and is put in
        // neither params nor the body.
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "action/template";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        // Boxed to a Long; Gson writes e.g. 7 as "action_id":7.
        body.put("action_id", actionId);

        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.notificationApi.actionTemplate(api_key, timestamp, sign, version, method, body)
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
                // Called after the base handling, on the main thread.
                mSceneActionTemplatePresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The cast throws ClassCastException if the emitted object is not a
                // SceneActionTemplateBean.
                onSuccess((SceneActionTemplateBean) o);
            }

            public void onSuccess(SceneActionTemplateBean t){
                super.onNext(t);
                mSceneActionTemplatePresenter.showSceneActionTemplate(t);
            }
        });
    }
}
