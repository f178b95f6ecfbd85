/*
 * Requests a token for a user id and password through the model, and hands the user id with the
 * TokenInfo it is shown to the view's onTokenReceived.
 */
package com.rallerio.presenter;

import com.rallerio.bean.TokenInfo;
import com.rallerio.model.TokenModel;
import com.rallerio.view.Fragment.callback.LoginCallback;

public class TokenPresenter {
    private TokenModel model;
    private LoginCallback view;

    public TokenPresenter(LoginCallback view) {
        model = new TokenModel(this);
        this.view = view;
    }

    public void showToken(String userId,TokenInfo info) {
        view.onTokenReceived(userId,info);
    }

    public void onError(Throwable e) {
    }

    public void fetchToken(String userId,String password) {
        model.requestToken(userId,password);
    }
}
