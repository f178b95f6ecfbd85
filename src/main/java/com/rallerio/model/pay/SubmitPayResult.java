/*
 * Submits the result of a third-party payment for one order to the payment backend and passes the
 * reply to a presenter. The body carries user id, token, order id, amount, channel and the
 * channel's raw result. It is signed with method, key, timestamp and version 2.0. A copy of the
 * body without the token is logged before OrderApi runs on an I/O thread, and the reply is
 * delivered on the main thread.
 */
package com.rallerio.model.pay;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.PayResultCreate;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.presenter.pay.PayResultPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付结果的回调
 */

public class SubmitPayResult {
    /**
     * Receives the reply or error of each submission; assigned only in the constructor.
     */
    private PayResultPresenter callback;

    public SubmitPayResult(PayResultPresenter callback) {
        this.callback = callback;
    }

    /**
     * amount is an int, so Gson writes it as a JSON number: 1999 appears as "amount":1999 in the
     * signed body.
     */
    public void submitPayResult(ProfileInfo profileInfo, String order_id, int amount, String pay_3rd_way, String pay_3rd_result) {
        final String timestamp = SignUtil.getTimestamp();
        final String api_key_pay = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        final String api_secret_pay = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        String version = "2.0";
        final String middle_method = "pay/create";

        //生成http_body对象;
        HashMap<String, Object> http_body_pay = new HashMap<>();
        http_body_pay.put("user_id", profileInfo.getContent().getUser_id());
        http_body_pay.put("token", profileInfo.getContent().getToken());
        http_body_pay.put("order_id", order_id);
        http_body_pay.put("amount", amount);
        http_body_pay.put("pay_3rd_way", pay_3rd_way);
        http_body_pay.put("pay_3rd_result", pay_3rd_result);
        // One Gson instance serves both the signed body and the log line below.
        Gson gson = new Gson();
        //生成签名;
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("method", middle_method);
        parMap.put("api_key", api_key_pay);
        parMap.put("timestamp", timestamp);
        parMap.put("version", version);

        parMap.put("http_body", gson.toJson(http_body_pay));
        String signature_order = SignUtil.sign(parMap, api_secret_pay);
        // 日志中不输出token
        HashMap<String, Object> logged_body = new HashMap<>(http_body_pay);
        logged_body.remove("token");
        LogUtil.log("支付结果body" + gson.toJson(logged_body));
        OrderApi.createPayResult(api_key_pay, timestamp, signature_order, version, middle_method, http_body_pay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayResultCreate>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A plain Subscriber has no shared error handling, so this log and the
                        // forward are all that happens on failure.
                        LogUtil.log("支付结果回调失败"+e);
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(PayResultCreate result) {
                        // result.toString() runs first, so a null item would throw before the
                        // presenter is called.
                        LogUtil.log("支付结果回调成功" + result.toString());
                        callback.showPayResult(result);
                    }
                });


    }
}
