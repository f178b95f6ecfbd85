/*
 * Asks the payment backend to create the payment parameters for one order through a given
 * third-party channel, and passes them to a presenter. It puts user id, token, order id and
 * channel into a body, then signs a map of method, key, timestamp, version and that body as JSON.
 * The call runs on an I/O thread and results are observed on the main thread. It signs with
 * version 2.0 and uses a plain Subscriber that logs outcomes itself.
 */
package com.rallerio.model.pay;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.PayRequestCreate;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.presenter.pay.PayRequestPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商家生成支付参数
 */

public class CreatePayRequest {
    private PayRequestPresenter callback;

    public CreatePayRequest(PayRequestPresenter callback) {
        this.callback = callback;
    }

    /**
     * order_id and pay_3rd_way go into the body unchanged; profileInfo and its content must be
     * non-null or the call throws before any request.
     */
    public void createPayRequest(ProfileInfo profileInfo, String order_id, String pay_3rd_way) {
        final String timestamp = SignUtil.getTimestamp();
        final String api_key_pay = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        final String api_secret_pay = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        String version = "2.0";
        final String middle_method = "pay_request/create";

        //生成http_body对象;
        HashMap<String, Object> http_body_pay = new HashMap<>();
        http_body_pay.put("user_id", profileInfo.getContent().getUser_id());
        http_body_pay.put("token", profileInfo.getContent().getToken());
        http_body_pay.put("order_id", order_id);
        http_body_pay.put("pay_3rd_way", pay_3rd_way);

        //生成签名;
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("method", middle_method);
        parMap.put("api_key", api_key_pay);
        parMap.put("timestamp", timestamp);
        parMap.put("version", version);
        Gson gson = new Gson();
        parMap.put("http_body", gson.toJson(http_body_pay));
        // The signature covers the JSON of the body, while the raw map is sent; both come from the
        // same http_body_pay, so they match.
        String signature_order = SignUtil.sign(parMap, api_secret_pay);

        OrderApi.createPayRequest(api_key_pay, timestamp, signature_order, version, middle_method, http_body_pay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayRequestCreate>() {
                    // Nothing happens on completion; the presenter hears only from onError and
                    // onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This subscriber extends rx.Subscriber directly, so this log and the
                        // forward below are all the error handling it does.
                        LogUtil.log("订单参数请求失败"+e);
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(PayRequestCreate result) {
                        // result.toString() runs before the presenter call, so a null item would
                        // throw here and the presenter would not see it.
                        LogUtil.log("订单参数请求成功" + result.toString());
                        callback.showPayRequest(result);
                    }
                });

    }
}
