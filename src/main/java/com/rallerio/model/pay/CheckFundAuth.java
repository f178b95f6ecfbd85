/*
 * Reports the current user's fund-authorization state from the payment backend to a presenter. The
 * method builds a body from the profile's user id and token, then signs a parameter map. That map
 * holds the method, key, timestamp, version and the body as JSON. It sends the request on an I/O
 * thread and delivers the result or the error on the Android main thread, through the presenter
 * passed to the constructor.
 */
package com.rallerio.model.pay;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.AuthCheck;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.presenter.pay.AuthCheckPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取预授权状态
 */

public class CheckFundAuth {
    /**
     * Receives every result and error of checkFundAuth; it is assigned only in the constructor and
     * is not null-checked before use.
     */
    private AuthCheckPresenter callback;

    public CheckFundAuth(AuthCheckPresenter callback) {
        this.callback = callback;
    }

    /**
     * Each call takes a fresh timestamp and signature, so one instance can serve repeated checks.
     * profileInfo and its content must be non-null, since both are dereferenced before any request
     * is made.
     */
    public void checkFundAuth(ProfileInfo profileInfo) {
        final String timestamp = SignUtil.getTimestamp();
        final String api_key_pay = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        final String api_secret_pay = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        String version = "1.0.0";
        final String middle_method = "fund_auth_by_user_id";

        //生成http_body对象;
        HashMap<String, Object> http_body_pay = new HashMap<>();
        http_body_pay.put("user_id", profileInfo.getContent().getUser_id());
        http_body_pay.put("token", profileInfo.getContent().getToken());

        //生成签名;
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("method", middle_method);
        parMap.put("api_key", api_key_pay);
        parMap.put("timestamp", timestamp);
        parMap.put("version", version);
        Gson gson = new Gson();
        // The signature covers the JSON text of the body, while the raw map is what OrderApi
        // receives below.
        parMap.put("http_body", gson.toJson(http_body_pay));
        String signature_order = SignUtil.sign(parMap, api_secret_pay);

        // Timestamp, version and method are the same values that were signed; changing one here
        // without the map above would make sent and signed values differ.
        OrderApi.getFundAuthByUserId(api_key_pay, timestamp, signature_order, version, middle_method, http_body_pay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AuthCheck>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The inherited handling runs first, then the presenter is told of the
                        // failure.
                        callback.onError(e);
                    }


                    @Override
                    public void onNext(AuthCheck authCheck) {
                        super.onNext(authCheck);
                        callback.showAuthCheck(authCheck);
                    }
                });
    }
}
