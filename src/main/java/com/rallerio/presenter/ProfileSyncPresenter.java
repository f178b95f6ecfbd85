/*
 * Syncs a profile. syncProfile hands the user id, token and method to a ProfileSyncModel, and
 * onProfileSynced passes the returned ProfileInfo to the view's onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.ProfileSyncModel;
import com.rallerio.view.Activity.impl.ProfileInfoCallback;

public class ProfileSyncPresenter {

    private ProfileSyncModel model;
    private ProfileInfoCallback view;

    public ProfileSyncPresenter(ProfileInfoCallback view) {
        // view is assigned before the model is built, so a callback made while the model is being
        // constructed would already find it set.
        this.view = view;
        model = new ProfileSyncModel(this);
    }

    public void onProfileSynced(ProfileInfo p) {
        view.onResult(p);
    }

    public void syncProfile(String userId, String token, String method) {
        model.syncProfile(userId, token, method);
    }

    public void onError(Throwable e) {
    }
}
