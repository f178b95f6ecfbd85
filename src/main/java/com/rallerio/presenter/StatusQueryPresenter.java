package com.rallerio.presenter;

import android.util.Log;

import com.rallerio.bean.Status;
import com.rallerio.model.ResetPasswordModel;
import com.rallerio.view.Activity.impl.StatusPairCallback;

public class StatusQueryPresenter {

    private ResetPasswordModel model;
    private StatusPairCallback view;

    public StatusQueryPresenter(StatusPairCallback view) {
        model = new ResetPasswordModel(this);
        this.view = view;
    }

    public void onPasswordReset(Status status) {
        // Every status goes to onPasswordReset, whatever it contains.
        view.onPasswordReset(status);
    }

    /**
     * Runs resetPassword with the mobile, verify code and password exactly as given.
     */
    public void resetPassword(String mobile, String verifyCode, String password) {
        // Logs at error level on every call, before the request starts.
        Log.e("com/rallerio/presenter", "ok");
        model.resetPassword(mobile, verifyCode, password);
    }

    public void onError(Throwable e) {
    }
}
