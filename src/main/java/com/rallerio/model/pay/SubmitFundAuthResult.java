/*
 * Sends the outcome of a third-party fund authorization back to the payment backend and reports
 * the server's reply to a presenter. The body carries user id, token, the authorization request
 * id, the channel and the channel's raw result string. It is signed with the method, key,
 * timestamp and version and then sent from an I/O thread. The reply or error is delivered on the
 * main thread through the presenter passed in.
 */
package com.rallerio.model.pay;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.BasePayRequest;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.presenter.pay.PaymentPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提交预授权的支付结果
 */

public class SubmitFundAuthResult {
    /**
     * Receives the server's reply or error for each submission; assigned only in the constructor.
     */
    private PaymentPresenter callback;

    public SubmitFundAuthResult(PaymentPresenter callback) {
        this.callback = callback;
    }

    /**
     * All three string arguments go into the body as given and are covered by the signature;
     * profileInfo and its content must be non-null.
     */
    public void submitFundAuthResult(ProfileInfo profileInfo, String fund_auth_request_id, String fund_auth_3rd_way, String fund_auth_3rd_result) {
        final String timestamp = SignUtil.getTimestamp();
        final String api_key_pay = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        final String api_secret_pay = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        String version = "1.0.0";
        final String middle_method = "fund_auth_result/create";

        //生成http_body对象;
        HashMap<String, Object> http_body_pay = new HashMap<>();
        http_body_pay.put("user_id", profileInfo.getContent().getUser_id());
        http_body_pay.put("token", profileInfo.getContent().getToken());
        http_body_pay.put("fund_auth_request_id", fund_auth_request_id);
        http_body_pay.put("fund_auth_3rd_way", fund_auth_3rd_way);
        http_body_pay.put("fund_auth_3rd_result", fund_auth_3rd_result);

        //生成签名;
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("method", middle_method);
        parMap.put("api_key", api_key_pay);
        parMap.put("timestamp", timestamp);
        parMap.put("version", version);
        Gson gson = new Gson();
        parMap.put("http_body", gson.toJson(http_body_pay));
        // The signature is computed after all five body fields are set, so a field added after
        // this line would be sent but not signed.
        String signature_order = SignUtil.sign(parMap, api_secret_pay);

        OrderApi.createFundAuthResult(api_key_pay, timestamp, signature_order, version, middle_method, http_body_pay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BasePayRequest>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Inherited error handling runs before the presenter is told.
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(BasePayRequest basePayRequest) {
                        super.onNext(basePayRequest);
                        // The server's reply arrives as a BasePayRequest and goes to showPayment
                        // after the parent onNext.
                        callback.showPayment(basePayRequest);
                    }
                });


    }


}
