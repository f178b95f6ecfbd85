/*
 * Delivers HistoryMessages results to a view, either for a whole load or for one item along with
 * an integer result code.
 */
package com.rallerio.view.Fragment.callback;

import com.rallerio.bean.HistoryMessages;

public interface HistoryMessagesCallback {
    void onHistoryMessages(HistoryMessages bean);

    void onHistoryItem(HistoryMessages bean, int resultCode);
}
