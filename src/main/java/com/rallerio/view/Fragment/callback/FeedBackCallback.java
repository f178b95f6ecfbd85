/*
 * Receives the FeedBackBean that the implementing view gets when a feedback result is delivered.
 */
package com.rallerio.view.Fragment.callback;

import com.rallerio.bean.feedback.FeedBackBean;

public interface FeedBackCallback {
    void onFeedBack(FeedBackBean bean);
}
