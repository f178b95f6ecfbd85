/*
 * Loads every scene action for a profile: requestSceneActionAll hands the profile to
 * FetchAllActions, which is built with this presenter and returns a SceneActionAllBean through
 * showSceneActionAll to the view's onActionsLoaded.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneActionAllBean;
import com.rallerio.model.scene.FetchAllActions;
import com.rallerio.view.Activity.SmartScene.callback.SceneActionAllCallback;

public class SceneActionAllPresenter {
    private FetchAllActions model;
    private SceneActionAllCallback view;

    public SceneActionAllPresenter(SceneActionAllCallback view) {
        model = new FetchAllActions(this);
        this.view = view;
    }

    public void requestSceneActionAll(ProfileInfo info) {
        model.fetchAll(info);
    }

    public void showSceneActionAll(SceneActionAllBean template) {
        view.onActionsLoaded(template);
    }

    /**
     * Errors stop here and never reach the view.
     */
    public void onError(Throwable err) {
    }
}
