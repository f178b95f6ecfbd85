/*
 * Sends the stored user id and token to the user center's mobile_login method. It reports the
 * LoginStatus reply, or the error, to the LoginPresenter on the main thread. In each callback the
 * ApiSubscriber base method runs first, and the presenter is notified afterwards.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.LoginStatus;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.LoginPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MobileLoginModel {
    private LoginPresenter listener;

    public MobileLoginModel(LoginPresenter listener) {
        this.listener = listener;
    }

    /**
     * user must hold content with a user id and token; those two fields are the only ones sent.
     */
    public void login(ProfileInfo user) {


        String timestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> getConfig = new HashMap<>();
        getConfig.put("method", "mobile_login");
        getConfig.put("api_key", apiKey);
        getConfig.put("timestamp", timestamp);
        getConfig.put("version", "2.0");

        HashMap<String, Object> mobileLogin = new HashMap<>();
        mobileLogin.put("user_id", user.getContent().getUser_id());
        mobileLogin.put("token", user.getContent().getToken());
        Gson gson = new Gson();
        // The body JSON is fixed here, and that string is what the signature covers.
        String json = gson.toJson(mobileLogin);
        getConfig.put("http_body", json);

        // The timestamp, method and version signed here are the same values passed to mobileLogin
        // below.
        String sign = SignUtil.sign(getConfig, apiSecret);

        // The request runs on the IO scheduler and the callbacks run on the main thread.
        ApiService.userCenterApi.mobileLogin(
                apiKey,
                timestamp,
                sign,
                "2.0",
                "mobile_login",
                mobileLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<LoginStatus>() {
                    // Only the base handling runs here; the presenter has no completion callback.
                    @Override
                    public void onCompleted() {
                        //onNext执行结束之后，执行该方法
                        super.onCompleted();
                    }

                    // The base error handling runs before the presenter is told, so if
                    // super.onError throws, the presenter never hears of the error.
                    @Override
                    public void onError(Throwable e) {
                        //http异常、服务端异常、数据格式异常会回调此方法
                        super.onError(e);
                        listener.onError(e);

                    }

                    // The base onNext runs first and the presenter gets the status after it, with
                    // the same ordering as onError.
                    @Override
                    public void onNext(LoginStatus status) {
                        //处理onNext方法返回的结果
                        super.onNext(status);
                        listener.onLogin(status);

                    }
                });
    }
}
