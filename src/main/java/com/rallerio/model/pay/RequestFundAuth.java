/*
 * Asks the payment backend to create a fund-authorization request for the user through a named
 * third-party channel. The flow is the same as for the other calls in this package. A body of user
 * id, token and channel is serialized to JSON and signed together with the method, key, timestamp
 * and version. Then OrderApi is called on an I/O thread, and the created request or the error
 * reaches the presenter on the main thread.
 */
package com.rallerio.model.pay;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.AuthRequestCreate;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.presenter.pay.AuthRequestPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * fund_auth_request/create
 * 请求创建预授权订单
 */

public class RequestFundAuth {
    /**
     * Receives the created authorization request or the error; assigned only in the constructor.
     */
    private AuthRequestPresenter callback;

    public RequestFundAuth(AuthRequestPresenter callback) {
        this.callback = callback;
    }

    /**
     * fund_auth_3rd_way is stored in the body as given; profileInfo and its content must be
     * non-null, since they are read before any request is made.
     */
    public void requestFundAuth(ProfileInfo profileInfo, String fund_auth_3rd_way) {
        final String timestamp = SignUtil.getTimestamp();
        final String api_key_pay = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        final String api_secret_pay = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        String version = "1.0.0";
        final String middle_method = "fund_auth_request/create";

        //生成http_body对象;
        HashMap<String, Object> http_body_pay = new HashMap<>();
        http_body_pay.put("user_id", profileInfo.getContent().getUser_id());
        http_body_pay.put("token", profileInfo.getContent().getToken());
        http_body_pay.put("fund_auth_3rd_way", fund_auth_3rd_way);

        //生成签名;
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("method", middle_method);
        parMap.put("api_key", api_key_pay);
        parMap.put("timestamp", timestamp);
        parMap.put("version", version);
        Gson gson = new Gson();
        parMap.put("http_body", gson.toJson(http_body_pay));
        // The signed map holds the body's JSON text, but the raw map goes to
        // createFundAuthRequest; both come from http_body_pay, so adding a field to one adds it to
        // both.
        String signature_order = SignUtil.sign(parMap, api_secret_pay);
        OrderApi.createFundAuthRequest(api_key_pay, timestamp, signature_order, version, middle_method, http_body_pay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AuthRequestCreate>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(AuthRequestCreate authRequestCreate) {
                        super.onNext(authRequestCreate);
                        // The parent onNext runs first, then the presenter receives the
                        // AuthRequestCreate.
                        callback.showAuth(authRequestCreate);

                    }
                });

    }


}
