/*
 * Builds VerifyScene around this presenter so the model can call showSceneVerifyResult, which
 * hands the SmBaseResponse to the SceneStatusCallback given at construction. Both model and view
 * are set once, in the constructor.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.VerifyScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneStatusCallback;

/**
 * Scene speech-verify requests go through VerifyScene.verify. Here sceneId and actionId are longs,
 * and results reach onVerified.
 */
public class SceneSwitchPresenter {
    private VerifyScene model;
    private SceneStatusCallback view;

    public SceneSwitchPresenter(SceneStatusCallback view) {
        model = new VerifyScene(this);
        this.view = view;
    }


    /**
     * The speech text and both ids go out as given, with no null or range check.
     */
    public void requestSceneVerify(ProfileInfo info, long sceneId, String speech, long actionId) {
        model.verify(info, sceneId, speech, actionId);
    }

    public void showSceneVerifyResult(SmBaseResponse result) {
        view.onVerified(result);
    }

    /**
     * A failure stops here, and the view gets nothing.
     */
    public void onError(Throwable err) {
    }
}
