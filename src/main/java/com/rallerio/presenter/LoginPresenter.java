/*
 * Checks a user's login state. checkLoginStatus gives the ProfileInfo to a MobileLoginModel, and
 * the model's result comes back through onLogin, which hands the LoginStatus to the view's
 * onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.LoginStatus;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.MobileLoginModel;
import com.rallerio.view.Activity.impl.LoginStatusCallback;

public class LoginPresenter {

    private MobileLoginModel model;
    private LoginStatusCallback view;

    public LoginPresenter(LoginStatusCallback view) {
        // Passing this lets the model call onLogin. The view must not be null, because onLogin
        // dereferences it.
        model = new MobileLoginModel(this);
        this.view = view;
    }

    public void onLogin(LoginStatus loginStatus) {
        view.onResult(loginStatus);
    }

    /**
     * Checks the login status through model.login with the profile. The LoginStatus returns through onLogin.
     */
    public void checkLoginStatus(ProfileInfo profile) {
        model.login(profile);
    }

    public void onError(Throwable e) {
    }
}
