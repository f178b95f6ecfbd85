/*
 * Requests the user's list of custom dialogues from the notification service. It passes the
 * resulting CustomList to a CustomListPresenter. The body carries only the user id and token from
 * the caller's ProfileInfo. That body is serialized into the signed params, and the request runs
 * on an IO thread with callbacks on the main thread.
 */
package com.rallerio.model.dialogue;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.CustomList;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.dialogue.CustomListPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListDialogueModel {
    private CustomListPresenter listener;

    public ListDialogueModel(CustomListPresenter listener) {
        this.listener = listener;
    }

    public void listDialogues(ProfileInfo info) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_notification);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_notification);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "dialogue/custom/list");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        // No paging or filter fields are sent, only the session identity.
        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", info.getContent().getUser_id());
        body.put("token", info.getContent().getToken());
        params.put("http_body", new Gson().toJson(body));

        // Signed over the five params entries using the notification secret read above.
        String sign = SignUtil.sign(params, api_secret);
        ApiService.notificationApi.listCustomDialogues(api_key, timestamp, sign, "2.0", "dialogue/custom/list", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(CustomList object) {
                // The base subscriber gets the list before showCustomList is called.
                super.onNext(object);
                listener.showCustomList(object);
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
                // The call must emit a CustomList, or the cast throws.
                onSuccess((CustomList) o);
            }
        });

    }

}
