/*
 * Sends a signed request carrying user_id and token, with a method name the caller chooses, and
 * gives the ProfileInfo reply to the presenter. The same caller-supplied method string goes into
 * the signed params and into the query.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.ProfileSyncPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the user's profile with user_id and token; callers name the method ("user_info/app").
 */
public class ProfileSyncModel {
    private ProfileSyncPresenter view;

    public ProfileSyncModel(ProfileSyncPresenter view) {
        this.view = view;
    }

    /**
     * Example: syncProfile(id, tok, "user_info/app") signs method=user_info/app and sends the same
     * value as the method query.
     */
    public void syncProfile(String userId, String token, String method) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        // The keys are read from string resources on every call, so no state is kept between calls
        // beyond the presenter.
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("token", token);
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // Passing method here rather than a literal keeps the query equal to the signed value for
        // every caller.
        ApiService.userCenterApi.syncProfile(api_key, timestamp, sign, "2.0", method, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ProfileInfo>() {
                    @Override
                    public void onNext(ProfileInfo result) {
                        // The presenter receives whatever ProfileInfo Gson parsed, and no field is
                        // checked here.
                        view.onProfileSynced(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
