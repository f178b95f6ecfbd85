/*
 * Loads pages of message history. loadMessages hands the profile, maxCount, createTime, direction
 * and page number to a MessageHistoryModel, and onMessages returns the HistoryMessages with its
 * page to the view's onHistoryItem.
 */
package com.rallerio.presenter;

import com.rallerio.bean.HistoryMessages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.MessageHistoryModel;
import com.rallerio.view.Fragment.callback.HistoryMessagesCallback;

public class MessagesPresenter {

    private MessageHistoryModel model;
    private HistoryMessagesCallback view;

    public MessagesPresenter(HistoryMessagesCallback view) {
        this.model = new MessageHistoryModel(this);
        this.view = view;
    }

    public void onMessages(HistoryMessages historyMessages, int page) {
        // The page number travels with the result, so the view receives exactly the page the model
        // reports.
        view.onHistoryItem(historyMessages, page);
    }

    public void loadMessages(ProfileInfo profileInfo, int maxCount, String createTime, String direction, int page) {
        model.loadHistory(profileInfo, maxCount, createTime, direction, page);
    }

    public void onError(Throwable e) {
    }


}
