/*
 * Passes a user id and mobile to the model to request a verification code, and forwards each
 * Status it is shown to the view's onVerifyCodeSent.
 */
package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.FragmentStatusModel;
import com.rallerio.view.Fragment.callback.StatusCallback;

public class FragmentStatusPresenter {

    private FragmentStatusModel model;
    private StatusCallback view;

    public FragmentStatusPresenter(StatusCallback view) {
        // The model is given this presenter when built, before the view field is set.
        model = new FragmentStatusModel(this);
        this.view = view;
    }

    public void showStatus(Status status) {
        view.onVerifyCodeSent(status);
    }

    public void onError(Throwable e) {
    }

    public void requestVerifyCode(String userId,String mobile) {
        model.requestVerifyCode(userId,mobile);
    }
}
