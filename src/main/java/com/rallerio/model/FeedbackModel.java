/*
 * Sends the user's feedback text to the user-center service and passes the reply to a
 * ResetPresenter. submitFeedback takes the user id and token from the stored profile and signs the
 * request. The request runs on an IO thread, and showStatus or onError is called back on the
 * Android main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.ResetPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedbackModel {
    private ResetPresenter listener;

    public FeedbackModel(ResetPresenter listener) {
        this.listener = listener;
    }

    public void submitFeedback(String content) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "feedback/create");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        // The profile is loaded from device storage, not passed in, so one must be saved before
        // feedback is sent.
        ContentInfo info = ProfileStorage.loadProfile().getContent();
        body.put("user_id", info.getUser_id());
        body.put("token", info.getToken());
        body.put("content", content);

        Gson gson = new Gson();
        // The JSON is taken from the finished body and then signed, so body fields added after
        // this line would not be covered by the signature.
        params.put("http_body", gson.toJson(body));
        // The body carries the session token, so only the feedback text is logged
        LogUtil.log("意见反馈" + content);

        String sign = SignUtil.sign(params, api_secret);
        // The method name and version repeat the entries that were signed, so a change to one
        // needs the same change here.
        ApiService.userCenterApi.createFeedback(api_key, timestamp,
                sign, "2.0", "feedback/create", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(Status status) {
                listener.showStatus(status);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The emitted item is cast to Status, so any other response type throws here.
                onSuccess((Status) o);
            }
        });
    }
}
