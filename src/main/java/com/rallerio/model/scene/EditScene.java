/*
 * Sends a signed "scene/edit" request that carries a scene id with the full name, word list and
 * motion list, and reports the result to a SceneDetailSavePresenter. The body fields match
 * AddScene's plus scene_id. The body JSON is folded into the signed params, and the same key,
 * timestamp, version and method go with the body to the notification API on an io thread.
 */
package com.rallerio.model.scene;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.scene.SceneDetailSavePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditScene {

    private SceneDetailSavePresenter mSceneDetailSavePresenter;

    public EditScene(SceneDetailSavePresenter sceneDetailSavePresenter) {
        mSceneDetailSavePresenter = sceneDetailSavePresenter;
    }

    /**
     * info must be non-null; sceneId, sceneName, words and motions are put into the body as given,
     * with no check.
     */
    public void edit(ProfileInfo info, long sceneId, String sceneName, List<String> words, List<SceneDetailBean.Motion> motions){

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        String version = "2.0";
        String method = "scene/edit";

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", version);

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("scene_id", sceneId);
        body.put("scene_name", sceneName);
        body.put("scene_words", words);
        body.put("scene_motions", motions);

        // Built after the last body field, so the signature covers all six. With a default Gson, a
        // null sceneName or list is left out of the JSON.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // Callbacks run on the Android main thread because of observeOn.
        ApiService.notificationApi.sceneEdit(api_key, timestamp, sign, version, method, body)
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
                mSceneDetailSavePresenter.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((SmBaseResponse) o);
            }

            // Gets the cast response from onNext; super.onNext runs before showSceneEditResult.
            public void onSuccess(SmBaseResponse t){
                super.onNext(t);
                mSceneDetailSavePresenter.showSceneEditResult(t);
            }
        });
    }
}
