/*
 * Saves a profile through a ProfileStatusModel, which reports a Status back through
 * onProfileStatus to the view's onResult. This StatusCallback comes from the activity package, not
 * the fragment callback that AccountCreatePresenter uses.
 */
package com.rallerio.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.ProfileStatusModel;
import com.rallerio.view.Activity.impl.StatusCallback;

public class ProfileStatusPresenter {

    private ProfileStatusModel model;
    private StatusCallback view;

    public ProfileStatusPresenter(StatusCallback view) {
        model = new ProfileStatusModel(this);
        this.view = view;
    }

    public void saveProfile(ProfileInfo profile) {
        model.saveProfile(profile);
    }

    public void onError(Throwable e) {

    }

    public void onProfileStatus(Status status) {
        view.onResult(status);
    }
}
