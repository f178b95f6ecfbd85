/*
 * Fetches one order's details for the signed-in user from the pay service and hands them to a
 * presenter. fetchOrderDetail takes the user id and token from the profile and signs the method
 * name, API key, timestamp, version and JSON body with the pay service secret. It then calls
 * OrderApi with the same values. Unlike the taxi requests, this one signs with the pay service key
 * pair. Its ApiSubscriber handlers run first and then notify the presenter on the main thread.
 */
package com.rallerio.model.taxi;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.taxi.OrderInfo;
import com.rallerio.callback.TaxiOrderPresenter;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.model.api.retrofit.service.OrderApi;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDetailModel {
    /**
     * Presenter that receives the order or the error; set once in the constructor.
     */
    private TaxiOrderPresenter listener;

    public OrderDetailModel(TaxiOrderPresenter listener) {
        this.listener = listener;
    }

    /**
     * 获取订单详情
     */
    public void fetchOrderDetail(ProfileInfo profileInfo, String orderId) {

        String apiTimestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_fitme_pay);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_fitme_pay);
        Map apiSignMap = new HashMap();
        // The method here is a bare name rather than a path, and it must match the name passed to
        // OrderApi below.
        apiSignMap.put("method", "order_by_id");
        apiSignMap.put("api_key", apiKey);
        apiSignMap.put("timestamp", apiTimestamp);
        apiSignMap.put("version", "1.0.0");

        // 获取http_body
        Map orderInfoParams = new HashMap();
        // profileInfo and its content must be non-null, otherwise this line throws before any
        // request is made.
        orderInfoParams.put("user_id", profileInfo.getContent().getUser_id());
        orderInfoParams.put("token", profileInfo.getContent().getToken());
        orderInfoParams.put("order_id", orderId);
        Gson gson = new Gson();
        apiSignMap.put("http_body", gson.toJson(orderInfoParams));
        // 请求体含有token，日志中只记录订单号
        LogUtil.log("****cancelTaxi***order_id=" + orderId);

        // The signature covers the body JSON that holds the token, so the token is both signed and
        // sent.
        String apiSign = SignUtil.sign(apiSignMap, apiSecret);
        OrderApi.getOrderById(apiKey, apiTimestamp, apiSign, "1.0.0", "order_by_id", orderInfoParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<OrderInfo>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The ApiSubscriber handler runs first, then the presenter is notified,
                        // then the error is logged.
                        super.onError(e);
                        listener.onError(e);
                        LogUtil.log("错误信息" + e);

                    }

                    @Override
                    public void onNext(OrderInfo orderInfo) {
                        // The base handler sees the order before the presenter does.
                        super.onNext(orderInfo);
                        LogUtil.log("服务器拿到的订单详情" + orderInfo.toString());
                        listener.showTaxiOrder(orderInfo);

                    }
                });


    }

}
