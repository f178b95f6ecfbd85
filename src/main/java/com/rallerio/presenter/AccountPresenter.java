/*
 * Connects a LoginCallback view to an AccountModel. fetchUserId passes the mobile number to the
 * model, and the model answers through onUserIdFetched, which hands the AccountCreate result
 * straight to the view.
 */
package com.rallerio.presenter;

import com.rallerio.bean.AccountCreate;
import com.rallerio.model.AccountModel;
import com.rallerio.view.Fragment.callback.LoginCallback;

public class AccountPresenter {

    private AccountModel model;
    private LoginCallback view;

    public AccountPresenter(LoginCallback view) {
        this.view = view;
        // The model receives this presenter as the target for its callback.
        model = new AccountModel(this);
    }

    public void onUserIdFetched(AccountCreate accountCreate) {
        // Results go to onUserIdFetched.
        view.onUserIdFetched(accountCreate);
    }

    public void fetchUserId(String mobile) {
        model.fetchUserId(mobile);
    }

    public void onError(Throwable e) {
    }
}
