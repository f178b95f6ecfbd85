package com.rallerio.presenter;

import android.util.Log;

import com.rallerio.bean.Status;
import com.rallerio.model.PasswordResetCodeModel;
import com.rallerio.view.Activity.impl.StatusPairCallback;

/**
 * Forwards one mobile to the model and hands any Status it reports straight to the view.
 */
public class LoginPresenter2 {
    private PasswordResetCodeModel model;
    private StatusPairCallback view;
    public LoginPresenter2(StatusPairCallback view) {
        // The model receives this presenter before view is assigned, so no callback may arrive
        // until construction ends.
        model = new PasswordResetCodeModel(this);
        this.view = view;
    }

    public void showStatus(Status status){
        view.onResetCodeSent(status);
    }

    /**
     * Failures are ignored here; the view gets no callback for them.
     */
    public void onError(Throwable e) {
    }

    public void requestResetCode(String mobile){
        Log.e("com/rallerio/presenter","OK");
        model.requestResetCode(mobile);
    }
}
