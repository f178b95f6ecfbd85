/*
 * Pairs a MessageStatusCallback view with a MessageFetchModel built around this presenter. The
 * model's MessageGet result lands in onMessage, which passes it to the view unchanged.
 */
package com.rallerio.presenter;

import com.rallerio.bean.MessageGet;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.MessageFetchModel;
import com.rallerio.view.Activity.impl.MessageStatusCallback;

public class MessagePresenter {

    private MessageFetchModel model;
    private MessageStatusCallback view;

    public MessagePresenter(MessageStatusCallback view) {
        // The model keeps a reference to this presenter so that it can call onMessage later.
        model = new MessageFetchModel(this);
        this.view = view;
    }

    public void onMessage(MessageGet messageGet) {
        view.onMessage(messageGet);
    }

    /**
     * Calls fetchMessages with the profile and maxCount. Results reach the view's onMessage
     * through this presenter.
     */
    public void loadMessage(ProfileInfo profile, int maxCount) {
        model.fetchMessages(profile, maxCount);
    }

    public void onError(Throwable e) {
    }
}
