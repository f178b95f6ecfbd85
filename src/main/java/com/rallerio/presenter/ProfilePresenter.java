/*
 * Saves a profile through a ProfileModel. The model answers with a CheckToken, which
 * onTokenChecked passes to the CheckTokenCallback view's onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.CheckToken;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.ProfileModel;
import com.rallerio.view.Activity.impl.CheckTokenCallback;

public class ProfilePresenter {

    private ProfileModel model;
    private CheckTokenCallback view;

    public ProfilePresenter(CheckTokenCallback view) {
        model = new ProfileModel(this);
        this.view = view;
    }

    public void onTokenChecked(CheckToken token) {
        view.onResult(token);
    }

    public void saveProfile(ProfileInfo profile) {
        model.saveProfile(profile);
    }

    public void onError(Throwable e) {
    }
}
