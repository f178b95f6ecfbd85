package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.ActivateScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneBaseCallback;

/**
 * Activation uses ActivateScene.activate. The model holds this presenter and replies through
 * showSceneActivateResult, which passes the response to the view.
 */
public class SceneSavePresenter {
    private ActivateScene model;
    private SceneBaseCallback view;

    public SceneSavePresenter(SceneBaseCallback view) {
        model = new ActivateScene(this);
        this.view = view;
    }

    /**
     * All six arguments are forwarded in the same order, and x and y go through without a range
     * check.
     */
    public void requestSceneActivate(ProfileInfo info, String messageId, String deviceId, String words, int x, int y) {
        model.activate(info, messageId, deviceId, words, x, y);
    }

    public void showSceneActivateResult(SmBaseResponse result) {
        view.onResponse(result);
    }

    public void onError(Throwable err) {
    }

}
