/*
 * Deletes a scene: the presenter creates DeleteScene around itself so the model can reply through
 * showSceneDeleteResult. The view supplied at construction then receives the SmBaseResponse.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.DeleteScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneDeleteCallback;

/**
 * requestSceneDelete calls DeleteScene.delete with the scene id, and the reply reaches the view
 * through onDeleted.
 */
public class SceneUpdatePresenter {
    private DeleteScene model;
    private SceneDeleteCallback view;

    public SceneUpdatePresenter(SceneDeleteCallback view) {
        model = new DeleteScene(this);
        this.view = view;
    }

    /**
     * sceneId is forwarded unchanged, with no check for zero or negative values.
     */
    public void requestSceneDelete(ProfileInfo info, long sceneId) {
        model.delete(info, sceneId);
    }

    public void showSceneDeleteResult(SmBaseResponse result) {
        view.onDeleted(result);
    }

    /**
     * Errors reach no view callback.
     */
    public void onError(Throwable err) {
    }
}
