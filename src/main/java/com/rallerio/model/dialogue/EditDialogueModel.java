/*
 * Replaces the questions and answers of the custom dialogue with the given id through the
 * notification service. It passes the returned BaseDialogue to a DialogueSubmitPresenter. The user
 * id and token come from the caller's ProfileInfo. The request is signed with the notification
 * secret, sent on an IO thread, and answered on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.DialogueSubmitPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditDialogueModel {

    private DialogueSubmitPresenter listener;

    public EditDialogueModel(DialogueSubmitPresenter listener) {
        this.listener = listener;
    }

    public void editDialogue(ProfileInfo info, long id, List<String> questions, List<String> answers) {

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "dialogue/custom/edit");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        // The id is a long and is serialized as a JSON number.
        body.put("id", id);
        // Gson writes each list as a JSON array of strings in list order.
        body.put("questions", questions);
        body.put("answers", answers);

        // Serialized only once every body field is present, so the signature covers the id and
        // both lists.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);
        ApiService.notificationApi.editCustomDialogue(api_key, timestamp, sign, "2.0", "dialogue/custom/edit", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(BaseDialogue object) {
                // The base class's onNext runs before showDialogue.
                super.onNext(object);
                listener.showDialogue(object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // The error goes to the base class first, then to the presenter.
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                onSuccess((BaseDialogue) o);
            }
        });
    }
}
