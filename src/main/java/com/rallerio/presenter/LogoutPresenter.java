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

    public void onArrivalConfirmed(Status status) {
        view.onArrivalConfirmed(status);
    }

    /**
     * Only calls confirmArrived with the message id. The Status comes back through
     * onArrivalConfirmed to the view's onArrivalConfirmed.
     */
    public void confirmArrived(String messageId) {
        model.confirmArrived(messageId);
    }

    public void onError(Throwable e) {
    }
}
