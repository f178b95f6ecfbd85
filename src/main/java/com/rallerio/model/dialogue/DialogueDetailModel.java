/*
 * Fetches the details of one custom dialogue by id from the notification service. It hands the
 * resulting PickDetail to a PickDetailPresenter through showPickDetail. The user id and token come
 * from the caller's ProfileInfo. The signed request runs on an IO thread, and the callbacks arrive
 * on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.PickDetailPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogueDetailModel {

    private PickDetailPresenter listener;

    public DialogueDetailModel(PickDetailPresenter listener) {
        this.listener = listener;
    }

    public void fetchDetail(ProfileInfo info, long id) {

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "dialogue/custom/detail");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("id", id);

        // The serialized body is signed together with method, key, timestamp and version, so it is
        // built only after all body fields are set.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);
        // The literal method name must match the method entry in params, because both go to the
        // service and only params is signed.
        ApiService.notificationApi.getCustomDialogueDetail(api_key, timestamp, sign, "2.0", "dialogue/custom/detail", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(PickDetail object) {
                // The base subscriber receives the detail before the presenter does.
                super.onNext(object);
                listener.showPickDetail(object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The emitted item is cast to PickDetail, and any other type throws.
                onSuccess((PickDetail) o);
            }
        });


    }


}
