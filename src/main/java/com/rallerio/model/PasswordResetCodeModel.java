/*
 * Asks the user-center service to create a password-reset verification code for a mobile number
 * and passes the reply to a LoginPresenter2. requestResetCode signs the method, key, timestamp,
 * version and body JSON together. It sends the request on an IO thread and calls showStatus or
 * onError on the main thread.
 */
package com.rallerio.model;

import android.util.Log;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.LoginPresenter2;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordResetCodeModel {
    private LoginPresenter2 listener;

    public PasswordResetCodeModel(LoginPresenter2 listener) {
        this.listener = listener;
    }

    public void requestResetCode(String mobile) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "account/reset_password_verify_code/create");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        // The body holds only the mobile number, with no user id or token, so this call does not
        // need a stored profile.
        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        params.put("http_body", new Gson().toJson(body));

        // The secret is read inline and used only to sign. It is never placed in the request.
        String sign = SignUtil.sign(params, MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center));
        ApiService.userCenterApi.createResetPasswordVerifyCode(api_key, timestamp,
                sign, "2.0", "account/reset_password_verify_code/create", body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber() {
            public void onSuccess(Status status) {
                // The parsed reply is written to the Android log before the presenter receives it.
                Log.e("解析结果", status.toString());
                listener.showStatus(status);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("错误", "OK");
                listener.onError(e);
            }

            @Override
            public void onNext(Object o) {
                // The emitted item must be a Status, or the cast throws.
                onSuccess((Status) o);
            }
        });

    }

}
