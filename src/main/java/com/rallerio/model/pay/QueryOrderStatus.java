/*
 * Fetches the user's orders that have a given status from the payment backend and hands them to a
 * presenter. The request body carries user id, token and the status code. A signature is computed
 * over the method, key, timestamp, version and the JSON of that body. Then the signed request runs
 * on an I/O thread and the answer or error is delivered on the main thread through the presenter
 * from the constructor.
 */
package com.rallerio.model.pay;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.isPayOrder;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.presenter.pay.PayOrderCheckPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 根据状态查询订单
 */

public class QueryOrderStatus {
    /**
     * Sole receiver of query results and errors; assigned only in the constructor.
     */
    private PayOrderCheckPresenter callback;

    public QueryOrderStatus(PayOrderCheckPresenter callback) {
        this.callback = callback;
    }

    /**
     * order_status is boxed to Integer, so Gson writes it as a JSON number: a status of 1 becomes
     * "order_status":1 in the signed body, not "1".
     */
    public void queryOrderStatus(ProfileInfo profileInfo, int order_status) {
        final String timestamp = SignUtil.getTimestamp();
        final String api_key_pay = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        final String api_secret_pay = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        String version = "1.0.0";
        final String middle_method = "order_by_status";

        //生成http_body对象;
        HashMap<String, Object> http_body_pay = new HashMap<>();
        http_body_pay.put("user_id", profileInfo.getContent().getUser_id());
        http_body_pay.put("token", profileInfo.getContent().getToken());
        http_body_pay.put("order_status", order_status);

        //生成签名;
        HashMap<String, Object> parMap = new HashMap<>();
        parMap.put("method", middle_method);
        parMap.put("api_key", api_key_pay);
        parMap.put("timestamp", timestamp);
        parMap.put("version", version);
        Gson gson = new Gson();
        parMap.put("http_body", gson.toJson(http_body_pay));
        // Signing uses the same timestamp and version strings passed to getOrderByStatus below, so
        // both must change together.
        String signature_order = SignUtil.sign(parMap, api_secret_pay);

        OrderApi.getOrderByStatus(api_key_pay, timestamp, signature_order, version, middle_method, http_body_pay)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<isPayOrder>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Inherited error handling runs first, then the presenter gets the
                        // failure.
                        callback.onError(e);
                    }


                    @Override
                    public void onNext(isPayOrder order) {
                        super.onNext(order);
                        // The parent onNext runs before the item is passed on as an isPayOrder.
                        callback.showOrderCheck(order);
                    }
                });
    }
}
