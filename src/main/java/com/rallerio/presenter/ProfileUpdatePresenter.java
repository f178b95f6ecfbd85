/*
 * Connects a MessageStatusCallback view to a MessageCreateModel built around this presenter. Both
 * the results and the failures that the model reports travel back through this class to the view.
 */
package com.rallerio.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.model.MessageCreateModel;
import com.rallerio.view.Activity.impl.MessageStatusCallback;

public class ProfileUpdatePresenter {

    private MessageCreateModel model;
    private MessageStatusCallback view;

    public ProfileUpdatePresenter(MessageStatusCallback view) {
        model = new MessageCreateModel(this);
        this.view = view;
    }

    /**
     * Calls createMessage. The StatusWithUrl result goes to onMessageSent, and failures go to the
     * view's onError.
     */
    public void sendMessage(ProfileInfo profile, int x, int y, String speech) {
        // x, y and speech go to the model unchanged, together with the profile.
        model.createMessage(profile, x, y, speech);
    }

    public void onMessageSent(StatusWithUrl statusWithUrl) {
        view.onMessageSent(statusWithUrl);
    }

    public void onError(Throwable e) {
        // The view receives the original Throwable, not a text form of it.
        view.onError(e);
    }
}
