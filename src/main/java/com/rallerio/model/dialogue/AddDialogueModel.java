/*
 * Adds a custom dialogue, built from a list of questions and a list of answers, through the
 * notification service. It passes the returned BaseDialogue to a DialogueListPresenter. The caller
 * supplies the ProfileInfo whose user id and token go into the body. The key and secret come from
 * the notification resources, and the reply is delivered on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.DialogueListPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDialogueModel {

    private DialogueListPresenter listener;

    public AddDialogueModel(DialogueListPresenter listener) {
        this.listener = listener;
    }

    public void addDialogue(ProfileInfo info, List<String> questions,
                            List<String> answers) {
        String timestamp = SignUtil.getTimestamp();
        // These notification credentials go with notificationApi below, and the signature is made
        // with this secret.
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "dialogue/custom/add");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        // Both lists go into the body as given, and Gson writes each one as a JSON array of
        // strings.
        body.put("questions", questions);
        body.put("answers", answers);
        params.put("http_body", new Gson().toJson(body));


        String sign = SignUtil.sign(params, api_secret);
        ApiService.notificationApi.addCustomDialogue(api_key, timestamp, sign, "2.0", "dialogue/custom/add", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            // The base subscriber's onNext gets the object first, and only then is the presenter
            // told.
            public void onSuccess(BaseDialogue object) {
                super.onNext(object);
                listener.showDialogue(object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The base class handles the error before the presenter's onError runs.
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The emitted item must be a BaseDialogue, or the cast throws.
                onSuccess((BaseDialogue) o);
            }
        });
    }

}
