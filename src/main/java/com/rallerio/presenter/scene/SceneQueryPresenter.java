/*
 * Queries scenes for a profile: requestSceneQuery hands the profile to QueryScenes, which is built
 * with this presenter and returns a SceneQueryBean through showSceneQuery to the view's onQueried.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneQueryBean;
import com.rallerio.model.scene.QueryScenes;
import com.rallerio.view.Activity.SmartScene.callback.SceneQueryCallback;

public class SceneQueryPresenter {


    private QueryScenes model;
    private SceneQueryCallback view;

    public SceneQueryPresenter(SceneQueryCallback view) {
        model = new QueryScenes(this);
        this.view = view;
    }

    public void requestSceneQuery(ProfileInfo info) {
        model.query(info);
    }

    public void showSceneQuery(SceneQueryBean scene) {
        view.onQueried(scene);
    }

    /**
     * Errors end here without reaching the view.
     */
    public void onError(Throwable err) {
    }
}
