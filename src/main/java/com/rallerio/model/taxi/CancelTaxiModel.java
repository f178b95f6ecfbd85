/*
 * Cancels a user's taxi order by sending a signed request to the taxi service and passing the
 * reply to a presenter. cancelTaxi builds a signing map from the method path, API key, timestamp
 * and version. It adds the JSON of the request body under http_body and signs the map with the
 * service secret. It then calls TaxiApi with the same key, timestamp, version and path. The call
 * runs on the IO scheduler, and its result or error reaches the presenter on the Android main
 * thread.
 */
package com.rallerio.model.taxi;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.callback.TaxiCallPresenter;
import com.rallerio.model.api.retrofit.service.TaxiApi;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CancelTaxiModel {
    /**
     * Presenter that receives the cancel result or the error; it is set once in the constructor
     * and called only from the main thread.
     */
    private TaxiCallPresenter listener;

    public CancelTaxiModel(TaxiCallPresenter listener) {
        this.listener = listener;
    }

    /**
     * 取消下单
     */
    public void cancelTaxi(String userId){

        // The same timestamp string goes into the signing map and into the request, so the signed
        // value and the sent value agree.
        String apiTimestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);
        Map apiSignMap = new HashMap();
        apiSignMap.put("method", "/take/order_cancel/dm_call");
        apiSignMap.put("api_key", apiKey);
        apiSignMap.put("timestamp", apiTimestamp);
        apiSignMap.put("version", "1.0.0");

        // 获取http_body
        Map cancelTaxiParams = new HashMap();
        cancelTaxiParams.put("user_id", userId);

        Gson gson = new Gson();
        // The signature covers this JSON text, so the map passed to TaxiApi must hold the same
        // entries as the one serialized here.
        apiSignMap.put("http_body", gson.toJson(cancelTaxiParams));
        LogUtil.log("****cancelTaxi***" + gson.toJson(cancelTaxiParams) + "***" + apiSignMap.toString());

        String apiSign = SignUtil.sign(apiSignMap, apiSecret);
        TaxiApi.cancelOrder(apiKey, apiTimestamp, apiSign, "1.0.0", "/take/order_cancel/dm_call", cancelTaxiParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TakeTaxiResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.log("****cancelTaxi**onError*" + e.toString());
                        // The error is logged first and then handed to the presenter unchanged.
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(TakeTaxiResp response) {
                        LogUtil.log("****cancelTaxi***" + response.toString());
                        listener.showTaxiCancelResult(response);

                    }
                });
    }

}
