/*
 * Confirms a created taxi order by posting details from a TaxiConfirmData to the taxi service as a
 * signed request, then passing the reply to a presenter. confirmTaxi puts the method path, API
 * key, timestamp, version and the JSON body into one map and signs it with the service secret. It
 * then sends the same values through TaxiApi on the IO scheduler. The presenter gets the
 * TakeTaxiResp or the error on the Android main thread.
 */
package com.rallerio.model.taxi;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.taxi.TakeTaxiResp;
import com.rallerio.bean.taxi.TaxiConfirmData;
import com.rallerio.callback.TaxiConfirmPresenter;
import com.rallerio.model.api.retrofit.service.TaxiApi;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ConfirmTaxiModel {
    /**
     * Presenter that is told the confirm result or the failure; fixed at construction and used
     * from the main thread.
     */
    private TaxiConfirmPresenter listener;

    public ConfirmTaxiModel(TaxiConfirmPresenter listener) {
        this.listener = listener;
    }

    /**
     * 确认订单生成
     */
    public void confirmTaxi(TaxiConfirmData takeTaxiReq){

        String apiTimestamp = SignUtil.getTimestamp();
        String apiKey = MainApplication.getInstance().getResources().getString(R.string.api_key_atom_service);
        String apiSecret = MainApplication.getInstance().getResources().getString(R.string.api_secret_atom_service);
        Map apiSignMap = new HashMap();
        apiSignMap.put("method", "/take/confirm_create_request");
        apiSignMap.put("api_key", apiKey);
        apiSignMap.put("timestamp", apiTimestamp);
        apiSignMap.put("version", "1.0.0");

        // 获取http_body
        Map takeTaxiParams = new HashMap();
        // Fields are copied one by one from the request object, so a field added to
        // TaxiConfirmData is not sent until it is also put into this map.
        takeTaxiParams.put("user_id", takeTaxiReq.getUser_id());
        takeTaxiParams.put("orderId", takeTaxiReq.getOrderId());
        takeTaxiParams.put("dynamic_md5", takeTaxiReq.getDynamic_md5());
        takeTaxiParams.put("estimate_price", takeTaxiReq.getEstimate_price());
        // status is always sent as the string "1", whatever the request object holds.
        takeTaxiParams.put("status", "1");
        takeTaxiParams.put("start_name", takeTaxiReq.getStart_name());
        takeTaxiParams.put("end_name", takeTaxiReq.getEnd_name());
        takeTaxiParams.put("brand", takeTaxiReq.getBrand());
        takeTaxiParams.put("phone", takeTaxiReq.getPhone());
        takeTaxiParams.put("content", takeTaxiReq.getContent());
        takeTaxiParams.put("ok_post_url", takeTaxiReq.getOk_post_url());
        takeTaxiParams.put("cancel_post_url", takeTaxiReq.getCancel_post_url());

        Gson gson = new Gson();
        // The signature covers this JSON text, so takeTaxiParams must not change between its
        // serialization here and the call below, or the server would see a body that differs from
        // the signed one.
        apiSignMap.put("http_body", gson.toJson(takeTaxiParams));
        LogUtil.log("__takeTaxi__" + gson.toJson(takeTaxiParams) + "__" + apiSignMap.toString() );

        String apiSign = SignUtil.sign(apiSignMap, apiSecret);
        // Key, timestamp, version and method path passed here must equal the values put into
        // apiSignMap above.
        TaxiApi.confirmCreateRequest(apiKey, apiTimestamp, apiSign, "1.0.0", "/take/confirm_create_request", takeTaxiParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TakeTaxiResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the presenter without being logged here.
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(TakeTaxiResp response) {
                        LogUtil.log("****takeTaxi***" + response.toString());
                        listener.showTaxiConfirmResult(response);

                    }
                });

    }

}
