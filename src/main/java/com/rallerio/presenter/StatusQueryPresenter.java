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

    public void onStatusQuery(Status status) {
        // Every status goes to onFailure, whatever it contains.
        view.onFailure(status);
    }

    /**
     * Runs resetPassword with both passwords exactly as given.
     */
    public void queryStatus(String userToken, String newPassword, String cfmPassword) {
        // Logs at error level on every call, before the request starts.
        Log.e("com/rallerio/presenter", "ok");
        model.resetPassword(userToken, newPassword, cfmPassword);
    }

    public void onError(Throwable e) {
    }
}
