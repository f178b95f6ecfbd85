/*
 * Links a StatusCallback view to an AccountCreateModel. createAccount hands the password to the
 * model, and the model reports its AccountCreate result through onAccountCreated, which passes it
 * to the view.
 */
package com.rallerio.presenter;

import com.rallerio.bean.AccountCreate;
import com.rallerio.model.AccountCreateModel;
import com.rallerio.view.Fragment.callback.StatusCallback;

public class AccountCreatePresenter {

    private AccountCreateModel model;
    private StatusCallback view;

    public AccountCreatePresenter(StatusCallback view) {
        // The model receives this presenter so that it can call onAccountCreated when it finishes.
        model = new AccountCreateModel(this);
        this.view = view;
    }

    public void onAccountCreated(AccountCreate accountCreate) {
        view.onAccountCreated(accountCreate);
    }

    public void createAccount(String password) {
        model.createAccount(password);
    }

    public void onError(Throwable e) {

    }
}
