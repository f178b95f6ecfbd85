/*
 * Creates a FeedbackHolder around this presenter and keeps it alongside the ViewMarker view; the
 * class declares no other methods.
 */
package com.rallerio.presenter.profile;

import com.rallerio.model.feedback.FeedbackHolder;
import com.rallerio.view.main.ViewMarker;

public class ProfileActivityPresenter {
    private FeedbackHolder model;
    private ViewMarker view;

    public ProfileActivityPresenter(ViewMarker view) {
        this.view = view;
        this.model = new FeedbackHolder(this);
    }
}
