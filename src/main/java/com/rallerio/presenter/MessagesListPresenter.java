/*
 * Loads a list of history messages. loadMessagesList forwards the profile, maxCount, createTime
 * and direction to a MessageListModel, and onMessagesList passes the HistoryMessages result to the
 * view's onHistoryMessages.
 */
package com.rallerio.presenter;

import com.rallerio.bean.HistoryMessages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.MessageListModel;
import com.rallerio.view.Fragment.callback.HistoryMessagesCallback;

public class MessagesListPresenter {

    private MessageListModel model;
    private HistoryMessagesCallback view;

    public MessagesListPresenter(HistoryMessagesCallback view) {
        this.model = new MessageListModel(this);
        this.view = view;
    }

    public void onMessagesList(HistoryMessages historyMessages) {
        view.onHistoryMessages(historyMessages);
    }

    /**
     * createTime and direction pass through as plain strings, so their format is whatever the
     * model expects.
     */
    public void loadMessagesList(ProfileInfo profileInfo, int maxCount, String createTime, String direction) {
        model.loadMessageList(profileInfo, maxCount, createTime, direction);
    }

    public void onError(Throwable e) {
    }
}
