/*
 * Checks a profile's fund authorization. requestAuthCheck calls CheckFundAuth.checkFundAuth with
 * the ProfileInfo, and the AuthCheck given to showAuthCheck is passed to
 * AuthCheckCallback.onResult.
 */
package com.rallerio.presenter.pay;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.pay.AuthCheck;
import com.rallerio.model.pay.CheckFundAuth;
import com.rallerio.view.Activity.impl.AuthCheckCallback;

public class AuthCheckPresenter {
    private CheckFundAuth model;
    private AuthCheckCallback view;

    public AuthCheckPresenter(AuthCheckCallback view) {
        this.view = view;
        // Built with this presenter so that the check can report back through showAuthCheck.
        this.model = new CheckFundAuth(this);
    }

    public void requestAuthCheck(ProfileInfo info) {
        model.checkFundAuth(info);
    }

    public void showAuthCheck(AuthCheck check) {
        view.onResult(check);
    }

    public void onError(Throwable error){

    }
}
