package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.ActivateScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneBaseCallback;

/**
 * Saving runs through ActivateScene.activate. The model holds this presenter and replies through
 * showSceneSaveResult, which passes the response to the view.
 */
public class SceneSavePresenter {
    private ActivateScene model;
    private SceneBaseCallback view;

    public SceneSavePresenter(SceneBaseCallback view) {
        model = new ActivateScene(this);
        this.view = view;
    }

    /**
     * All six arguments are forwarded in the same order, and recur and enable go through without a
     * range check.
     */
    public void requestSceneSave(ProfileInfo info, String sceneName, String sceneType, String startTime, int recur, int enable) {
        model.activate(info, sceneName, sceneType, startTime, recur, enable);
    }

    public void showSceneSaveResult(SmBaseResponse result) {
        view.onResponse(result);
    }

    public void onError(Throwable err) {
    }

}
