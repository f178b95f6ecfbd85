/*
 * Creates a share on the user-center service from a content string and a format string. It passes
 * the returned StatusWithUrl to an UploadPresenter through showUrl. The stored profile supplies
 * the user id and token. The request is signed, run on an IO thread and answered on the main
 * thread, with failures sent to onError.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.UploadPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareModel {

    private UploadPresenter listener;

    public ShareModel(UploadPresenter listener) {
        this.listener = listener;
    }

    public void createShare(String content, String format) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        // LinkedHashMap keeps insertion order, so both maps are iterated, and the body is written
        // to JSON, in the order the entries are put below.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("method", "share/create");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        LinkedHashMap<String, Object> body = new LinkedHashMap<>();
        // A profile must already be stored on the device, because its user id and token go into
        // the body.
        ContentInfo info = ProfileStorage.loadProfile().getContent();
        body.put("user_id", info.getUser_id());
        body.put("token", info.getToken());
        body.put("content", content);
        body.put("format", format);
        Gson gson = new Gson();
        // Added only after every body field is in place, so the signed JSON includes content and
        // format.
        params.put("http_body", gson.toJson(body));
        // The body carries the session token, so only the shared content is logged
        LogUtil.debug("http_body_gson" + content);
        String sign = SignUtil.sign(params, api_secret);
        ApiService.userCenterApi.createShare(api_key, timestamp,
                sign, "2.0", "share/create", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(StatusWithUrl object) {
                listener.showUrl(object);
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
                // The response is cast to StatusWithUrl before it reaches the presenter.
                onSuccess((StatusWithUrl) o);
            }

        });
    }
}
