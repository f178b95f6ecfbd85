/*
 * Builds one signed account/user_id/get request for a mobile number and hands the answer to its
 * presenter. fetchUserId fills the signing map and signs it with the user-center secret. It then
 * sends the same values as query parameters, with the body map as JSON, and the AccountCreate
 * reply arrives on the main thread.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.AccountPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Looks up the user_id of the account a mobile number belongs to; the login asks the token for
 * that user_id next.
 */
public class AccountModel {
    private AccountPresenter view;

    public AccountModel(AccountPresenter view) {
        this.view = view;
    }

    /**
     * Each call starts its own request and returns at once; the result reaches the presenter only,
     * never the caller.
     */
    public void fetchUserId(String mobile) {
        // One timestamp value serves both the sign and the query, so the two always agree.
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "account/user_id/get");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("mobile", mobile);
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        // The sign is taken over every entry of params, http_body included, so the values later
        // passed to getUserId must match these.
        String sign = SignUtil.sign(params, api_secret);

        ApiService.userCenterApi.getUserId(api_key, timestamp, sign, "2.0", "account/user_id/get", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<AccountCreate>() {
                    @Override
                    public void onNext(AccountCreate result) {
                        view.onUserIdFetched(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiSubscriber's own error handling runs first, then the presenter hears
                        // of the failure.
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
