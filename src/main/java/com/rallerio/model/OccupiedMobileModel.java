/*
 * Sends a signed account/mobile/is_occupied request with a single mobile field and reports the
 * IsOccupiedMobile answer to its presenter. The keys are read from string resources on each call,
 * the network work runs on an I/O thread, and the reply is handled on the main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.OccupiedMobilePresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks the user center whether a mobile number already belongs to an account.
 */
public class OccupiedMobileModel {
    private OccupiedMobilePresenter view;

    public OccupiedMobileModel(OccupiedMobilePresenter view) {
        this.view = view;
    }

    /**
     * The method returns before the answer arrives; the answer reaches onMobileChecked or onError
     * later.
     */
    public void checkMobile(String mobile) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "account/mobile/is_occupied");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // Retrofit's Gson converter serializes this body again when the request is sent, so the
        // map must stay exactly as it was when it was signed.
        ApiService.userCenterApi.checkMobile(api_key, timestamp, sign, "2.0", "account/mobile/is_occupied", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<IsOccupiedMobile>() {
                    // These callbacks run on the Android main thread because of observeOn, so the
                    // presenter may update views from them.
                    @Override
                    public void onNext(IsOccupiedMobile result) {
                        view.onMobileChecked(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
