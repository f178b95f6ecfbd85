/*
 * Turns a user_id and a plain password into a signed token/create request and gives the TokenInfo
 * reply, together with the user_id, to the presenter. The password is encrypted with the
 * user-center secret before the body is serialized. That encrypted value is what both the sign and
 * the sent body carry.
 */
package com.rallerio.model;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.TokenInfo;
import com.rallerio.model.api.ApiService;
import com.rallerio.model.api.ApiSubscriber;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.setting.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Logs in: asks a token for a user_id and password. The password travels encrypted with the
 * service secret, as in account/create.
 */
public class TokenModel {
    private TokenPresenter view;

    public TokenModel(TokenPresenter view) {
        this.view = view;
    }

    /**
     * userId is final because the anonymous subscriber captures it and hands it to showToken along
     * with the reply.
     */
    public void requestToken(final String userId, String password) {
        String timestamp = SignUtil.getTimestamp();
        String api_key = MainApplication.getInstance().getResources().getString(R.string.api_key_user_center);
        String api_secret = MainApplication.getInstance().getResources().getString(R.string.api_secret_user_center);

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", "token/create");
        params.put("api_key", api_key);
        params.put("timestamp", timestamp);
        params.put("version", "2.0");

        HashMap<String, Object> body = new HashMap<>();
        body.put("user_id", userId);
        // Encrypting before http_body is built means the sign covers the encrypted password, not
        // the plain one, and the plain text never enters either map.
        body.put("password", SignUtil.encrypt(password, api_secret));
        // The sign covers this JSON, so every body field is put before it.
        params.put("http_body", new Gson().toJson(body));
        String sign = SignUtil.sign(params, api_secret);

        // The declared TokenInfo type of createToken is what Gson parses the reply into.
        ApiService.userCenterApi.createToken(api_key, timestamp, sign, "2.0", "token/create", body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<TokenInfo>() {
                    @Override
                    public void onNext(TokenInfo result) {
                        view.showToken(userId, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onError(e);
                    }
                });
    }
}
