/*
 * Stores the ProfileActivityPresenter passed to its constructor in a private field.
 */
package com.rallerio.model.feedback;

import com.rallerio.presenter.profile.ProfileActivityPresenter;

public class FeedbackHolder {

    private ProfileActivityPresenter listener;

    public FeedbackHolder(ProfileActivityPresenter presenter) {
        listener = presenter;
    }

}
