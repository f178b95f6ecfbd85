/*
 * Updates the status of a message. updateStatus sends the user id, msg_id and content to a
 * StatusUpdateModel. The model's Status result goes to the view's onStatus, and its errors go to
 * the view's onError unchanged.
 */
package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.StatusUpdateModel;
import com.rallerio.view.Activity.impl.StatusErrorCallback;

public class StatusCallbackPresenter {
    private StatusUpdateModel model;
    private StatusErrorCallback view;

    public StatusCallbackPresenter(StatusErrorCallback view) {
        model = new StatusUpdateModel(this);
        this.view = view;
    }

    public void onStatusResult(Status status) {
        view.onStatus(status);
    }

    public void updateStatus(String userId, String msg_id, String content) {
        model.updateStatus(userId, msg_id, content);
    }

    public void onError(Throwable e) {
        view.onError(e);
    }
}
