package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.VerifyScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneStatusCallback;

/**
 * Scene on/off requests go through VerifyScene.verify. Here enable is a long, not the int used by
 * SceneSavePresenter, and results reach onStatusChanged.
 */
public class SceneSwitchPresenter {
    private VerifyScene model;
    private SceneStatusCallback view;

    public SceneSwitchPresenter(SceneStatusCallback view) {
        model = new VerifyScene(this);
        this.view = view;
    }


    public void requestSceneSwitch(ProfileInfo info, long ruleId, String type, long enable) {
        model.verify(info, ruleId, type, enable);
    }

    public void showSceneSwitchResult(SmBaseResponse result) {
        view.onStatusChanged(result);
    }

    public void onError(Throwable err) {
    }
}
