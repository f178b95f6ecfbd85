/*
 * Asks the taxi service for the current status of one order and passes the answer to a presenter.
 * queryOrderStatus signs the method path, API key, timestamp, version and the JSON of the user id
 * and order id with the service secret. It sends them through TaxiApi on the IO scheduler and
 * delivers the TaxiStatus or the error on the Android main thread.
 */
package com.rallerio.model.taxi;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.taxi.TaxiStatus;
import com.rallerio.callback.TaxiStatusPresenter;
import com.rallerio.model.api.retrofit.service.TaxiApi;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaxiStatusModel {
    /**
     * Presenter notified with the status or the error; set once in the constructor.
     */
    private TaxiStatusPresenter listener;

    public TaxiStatusModel(TaxiStatusPresenter listener) {
        this.listener = listener;
    }

    /**
     * 查询订单状态
     */
    public void queryOrderStatus(String userId, String orderId, String status){

        String apiTimestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);
        Map apiSignMap = new HashMap();
        apiSignMap.put("method", "/take/query_status");
        apiSignMap.put("api_key", apiKey);
        apiSignMap.put("timestamp", apiTimestamp);
        apiSignMap.put("version", "1.0.0");


        // 获取http_body
        Map statusParams = new HashMap();
        statusParams.put("user_id", userId);
        statusParams.put("order_id", orderId);

        Gson gson = new Gson();
        // The JSON body is part of what is signed, so the body sent must equal statusParams as
        // serialized here.
        apiSignMap.put("http_body", gson.toJson(statusParams));
        LogUtil.log("****getOrderStatus#########*" + apiSignMap.toString() + "_____" + gson.toJson(statusParams));

        String apiSign = SignUtil.sign(apiSignMap, apiSecret);
        // The path string must match the method value in apiSignMap, or the signature will not
        // match the request.
        TaxiApi.queryStatus(apiKey, apiTimestamp, apiSign, "1.0.0", "/take/query_status", statusParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaxiStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go straight to the presenter without logging.
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(TaxiStatus response) {
                        LogUtil.log("****getOrderStatus******" + response.toString());
                        listener.showTaxiStatus(response);

                    }
                });

    }

}
