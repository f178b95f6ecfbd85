/*
 * Sends feedback content to the model and relays the outcome to the view: a Status goes to
 * onResult, while an error goes to onFailure.
 */
package com.rallerio.presenter;

import com.rallerio.bean.Status;
import com.rallerio.model.FeedbackModel;
import com.rallerio.view.Activity.impl.StatusStartCallback;

public class ResetPresenter {
    private FeedbackModel model;
    private StatusStartCallback view;

    public ResetPresenter(StatusStartCallback view) {
        // The model receives this presenter when built, before the view field is set.
        model = new FeedbackModel(this);
        this.view = view;
    }

    public void showStatus(Status status) {
        view.onResult(status);
    }

    /**
     * A failure reaches the view only as onFailure, never as onResult.
     */
    public void onError(Throwable e) {
        view.onFailure();
    }

    public void submitFeedback(String content) {
        model.submitFeedback(content);
    }
}
