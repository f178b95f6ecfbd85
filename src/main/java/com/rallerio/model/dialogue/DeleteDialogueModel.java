/*
 * Deletes one custom dialogue, chosen by its numeric id, through the notification service. It
 * reports the returned BaseDialogue to a DialogueUpdatePresenter. The caller's ProfileInfo
 * supplies the user id and token. The request is signed with the notification secret, sent on an
 * IO thread, and its result or error is delivered on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.DialogueUpdatePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeleteDialogueModel {
    private DialogueUpdatePresenter listener;

    public DeleteDialogueModel(DialogueUpdatePresenter listener) {
        this.listener = listener;
    }

    public void deleteDialogue(ProfileInfo info, long id) {

        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "dialogue/custom/delete");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        // The long id is written by Gson as a JSON number inside the signed body.
        body.put("id", id);
        // The body must be complete before this serialization, because the signature is computed
        // from this JSON.
        params.put("http_body", new Gson().toJson(body));

        String sign = SignUtil.sign(params, api_secret);
        ApiService.notificationApi.deleteCustomDialogue(api_key, timestamp, sign, "2.0", "dialogue/custom/delete", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(BaseDialogue object) {
                // The base class sees the result before showDialogue is called.
                super.onNext(object);
                listener.showDialogue(object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling runs first, then the presenter's onError.
                super.onError(e);
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The cast requires the call to emit a BaseDialogue.
                onSuccess((BaseDialogue) o);
            }
        });
    }
}
