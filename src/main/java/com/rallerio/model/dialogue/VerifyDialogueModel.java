/*
 * Sends one question for the custom dialogue with the given id to the notification service's
 * verify method. It passes the returned BaseDialogue to a DialogueTextPresenter. The caller's
 * ProfileInfo supplies the user id and token. The request is signed with the notification secret,
 * sent on an IO thread, and its result or error is delivered on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.DialogueTextPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyDialogueModel {
    private DialogueTextPresenter listener;

    public VerifyDialogueModel(DialogueTextPresenter listener) {
        this.listener = listener;
    }

    public void verifyDialogue(ProfileInfo info, long id, String question) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "dialogue/custom/verify");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("id", id);
        // A single question string is sent, not a list.
        body.put("question", question);

        // Serialized after the id and question are added, so both are included in the signed JSON.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);
        ApiService.notificationApi.verifyCustomDialogue(api_key, timestamp, sign, "2.0", "dialogue/custom/verify", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(BaseDialogue object) {
                // The base class's onNext runs before the presenter is told.
                super.onNext(object);
                listener.showDialogue(object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The error reaches the base class first, then the presenter.
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The cast requires a BaseDialogue response.
                onSuccess((BaseDialogue) o);
            }
        });
    }

}
