package com.rallerio.presenter;

import com.rallerio.bean.AccountCreate;
import com.rallerio.model.AccountModel;
import com.rallerio.view.Fragment.callback.LoginCallback;

public class AccountPresenter {

    private AccountModel model;
    private LoginCallback view;

    public AccountPresenter(LoginCallback view) {
        // view is set before the model is built, so it is already in place if the model calls back
        // early.
        this.view = view;
        model = new AccountModel(this);
    }

    public void onAccountCreated(AccountCreate accountCreate) {
        // Results go to onAccountCreated2.
        view.onAccountCreated2(accountCreate);
    }

    public void sendCode(String mobile) {
        model.sendCode(mobile);
    }

    public void onError(Throwable e) {
    }
}
