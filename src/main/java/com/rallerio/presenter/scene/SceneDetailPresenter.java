/*
 * Fetches one scene's detail by id: requestSceneDetail calls GetSceneDetail, which holds this
 * presenter and returns a SceneDetailBean through showSceneDetail to the view's onDetailLoaded.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.model.scene.GetSceneDetail;
import com.rallerio.view.Activity.SmartScene.callback.SceneDetailCallback;

public class SceneDetailPresenter {
    private GetSceneDetail model;
    private SceneDetailCallback view;

    public SceneDetailPresenter(SceneDetailCallback view) {
        model = new GetSceneDetail(this);
        this.view = view;
    }

    public void requestSceneDetail(ProfileInfo info, long id) {
        model.getDetail(info, id);
    }

    public void showSceneDetail(SceneDetailBean scene) {
        view.onDetailLoaded(scene);
    }

    /**
     * A failure produces no call to the view.
     */
    public void onError(Throwable err) {
    }
}
