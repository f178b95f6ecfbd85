/*
 * Picks a custom dialogue by id through the notification service's add/pick method. It hands the
 * returned BaseDialogue to a DialogueInfoPresenter. The caller's ProfileInfo supplies the user id
 * and token. The request is signed with the notification secret, run on an IO thread, and answered
 * on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.DialogueInfoPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PickDialogueModel {
    private DialogueInfoPresenter listener;

    public PickDialogueModel(DialogueInfoPresenter listener) {
        this.listener = listener;
    }

    public void pickDialogue(ProfileInfo info, long id) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);
        HashMap<String, Object> params = new HashMap<>();
        // This method name, unlike the other dialogue calls, has an extra path segment. It is
        // repeated verbatim in the API call below and must stay identical there.
        params.put("method", "dialogue/custom/add/pick");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        body.put("id", id);
        // The JSON is produced after the id is added, so the signature covers it.
        params.put("http_body", new Gson().toJson(body));

        String sign = SignUtil.sign(params, api_secret);
        ApiService.notificationApi.pickCustomDialogue(api_key, timestamp, sign, "2.0", "dialogue/custom/add/pick", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(BaseDialogue object) {
                // The base subscriber handles the object before showDialogue runs.
                super.onNext(object);
                listener.showDialogue(object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                // Base error handling precedes the presenter's onError.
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
