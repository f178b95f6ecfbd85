package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.MessageArrivedModel;
import com.rallerio.view.Activity.impl.MessageStatusCallback;

public class LogoutPresenter {

    private MessageArrivedModel model;
    private MessageStatusCallback view;

    public LogoutPresenter(MessageStatusCallback view) {
        model = new MessageArrivedModel(this);
        this.view = view;
    }

    public void onLogout(Status status) {
        view.onStatus(status);
    }

    /**
     * Only calls confirmArrived with the token. The Status comes back through onLogout to the
     * view's onStatus.
     */
    public void logout(String userToken) {
        model.confirmArrived(userToken);
    }

    public void onError(Throwable e) {
    }
}
