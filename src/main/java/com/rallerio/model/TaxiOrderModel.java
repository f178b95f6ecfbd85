/*
 * Sends a signed account/verify_code/check request with mobile, user_id and the typed code, and
 * passes the Status reply to its presenter's onVerifyCodeChecked. The wire call is the same
 * checkVerifyCode that PaymentModel uses, but here the arguments come in a different order, with
 * mobile first.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.Status;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.OrderStatusPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration: checks the SMS verify code; on success the server binds the mobile to user_id.
 */
public class TaxiOrderModel {
    private OrderStatusPresenter view;

    public TaxiOrderModel(OrderStatusPresenter view) {
        this.view = view;
    }

    /**
     * The argument order is mobile, userId, verifyCode. All three are Strings, so swapped
     * arguments still compile and send the wrong fields.
     */
    public void checkVerifyCode(String mobile, String userId, String verifyCode) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "account/verify_code/check");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        // The order of these put calls does not decide the JSON order; the HashMap does, and both
        // serializations of this map share it.
        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("user_id", userId);
        body.put("verify_code", verifyCode);
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        ApiService.userCenterApi.checkVerifyCode(api_key, timestamp, sign, "2.0", "account/verify_code/check", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<Status>() {
                    @Override
                    public void onNext(Status result) {
                        // Only a successful reply reaches onVerifyCodeChecked; a failed request
                        // goes to onError instead, so the presenter handles both.
                        view.onVerifyCodeChecked(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
