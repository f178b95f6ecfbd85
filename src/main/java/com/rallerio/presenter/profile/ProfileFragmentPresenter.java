/*
 * Sends feedback for a device. evaluateFeedback passes the profile, device id, feedback type and
 * source message id to FeedbackEvaluator.evaluateFeedback, and the FeedBackBean given to
 * showFeedBack goes to FeedBackCallback.onFeedBack.
 */
package com.rallerio.presenter.profile;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.feedback.FeedBackBean;
import com.rallerio.model.feedback.FeedbackEvaluator;
import com.rallerio.view.Fragment.callback.FeedBackCallback;

public class ProfileFragmentPresenter {
    private FeedbackEvaluator model;
    private FeedBackCallback view;

    public ProfileFragmentPresenter(FeedBackCallback view) {
        this.view = view;
        this.model = new FeedbackEvaluator(this);
    }

    /**
     * All four arguments pass through in the same order, unchecked.
     */
    public void evaluateFeedback(ProfileInfo info,String deviceId, String feedbackType, String fromMessageId){
        model.evaluateFeedback(info,deviceId,feedbackType,fromMessageId);
    }

    public void showFeedBack(FeedBackBean bean){
        // The bean is relayed as received, with no null check.
        view.onFeedBack(bean);
    }

    public void onError(Throwable error){

    }
}
