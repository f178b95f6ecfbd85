/*
 * Creates a fund-authorization request. requestAuth passes the profile and an authWay string to
 * RequestFundAuth.requestFundAuth, and the AuthRequestCreate given to showAuth is relayed to the
 * callback's onResult.
 */
package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.AuthRequestCreate;
import com.rallerio.model.pay.RequestFundAuth;
import com.rallerio.view.Activity.impl.AuthRequestCreateCallback;

public class AuthRequestPresenter {
    private RequestFundAuth model;
    private AuthRequestCreateCallback view;

    public AuthRequestPresenter(AuthRequestCreateCallback view) {
        this.view = view;
        this.model = new RequestFundAuth(this);
    }

    public void requestAuth(ProfileInfo info, String authWay) {
        // authWay is forwarded unchanged, without validation.
        model.requestFundAuth(info,authWay);
    }

    public void showAuth(AuthRequestCreate create) {
        view.onResult(create);
    }

    public void onError(Throwable error){

    }
}
