/*
 * Resets an account password using a mobile number and a verification code. resetPassword encrypts
 * the new password through SignUtil with the user center secret, then sends it together with the
 * mobile number and code in a signed account/reset_password request. It hands the Status reply or
 * the error to the StatusQueryPresenter on the main thread. No user id or token is sent.
 */
package com.rallerio.model;

import android.util.Log;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.StatusQueryPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordModel {
    private StatusQueryPresenter listener;

    public ResetPasswordModel(StatusQueryPresenter listener) {
        this.listener = listener;
    }

    //对密码加密
    public void resetPassword(String mobile, String verifyCode, String password) {
        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);
        // The same secret is passed both to encrypt here and to sign below. Only the encrypted
        // form of the password goes into the body and the signed JSON.
        String passWordB = SignUtil.encrypt(password, apiSecret);
        HashMap<String, Object> getConfig = new HashMap<>();
        getConfig.put("method", "account/reset_password");
        getConfig.put("api_key", apiKey);
        getConfig.put("timestamp", timestamp);
        getConfig.put("version", "2.0");

        // Only mobile, new_password and verify_code are sent, so the reset does not depend on a
        // stored session.
        HashMap<String, Object> postInfo = new HashMap<>();
        postInfo.put("mobile", mobile);
        postInfo.put("new_password", passWordB);
        postInfo.put("verify_code", verifyCode);

        Gson gson = new Gson();
        String json = gson.toJson(postInfo);
        getConfig.put("http_body", json);
        // The signature is computed over the config map, whose http_body is the JSON of postInfo
        // serialized just above.
        String sign = SignUtil.sign(getConfig, apiSecret);


        // The request runs on the IO scheduler and the callbacks run on the main thread.
        ApiService.userCenterApi.resetPassword(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "account/reset_password",
                postInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Status>() {

                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法

                    }

                    // The Android log line has fixed text; the exception itself goes only to the
                    // presenter.
                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法
                        Log.e("错误", "ok");
                        listener.onError(e);


                    }

                    // The status is logged and then given to onPasswordReset unchanged.
                    @Override
                    public void onNext(Status status) {
                        //处理onNext方法返回的结果

                        LogUtil.log("ResetPasswordModel:" + status.toString());
                        listener.onPasswordReset(status);

                    }
                });
    }
}
