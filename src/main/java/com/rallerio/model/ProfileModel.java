/*
 * Signs and sends a token/check request built from the user_id and token held in a ProfileInfo's
 * content, then delivers the CheckToken reply to the presenter on the main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CheckToken;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.ProfilePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks whether the saved profile's token is still valid and when it expires.
 */
public class ProfileModel {
    private ProfilePresenter view;

    public ProfileModel(ProfilePresenter view) {
        this.view = view;
    }

    /**
     * Only user_id and token are read from the profile, and no other field of it is sent. profile
     * and getContent() must be non-null, or the method throws before any request is made.
     */
    public void saveProfile(ProfileInfo profile) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "token/check");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", profile.getContent().getUser_id());
        body.put("token", profile.getContent().getToken());
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        // The secret feeds only the sign; it is never put into params or the body.
        String sign = SignUtil.sign(params, api_secret);

        // "token/check" is passed again as the method query and must equal the method in params
        // for the sign to match.
        ApiService.userCenterApi.checkToken(api_key, timestamp, sign, "2.0", "token/check", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<CheckToken>() {
                    @Override
                    public void onNext(CheckToken result) {
                        view.onTokenChecked(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
