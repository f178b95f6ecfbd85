package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.EditScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneSaveCallback;

import java.util.List;

/**
 * Saves edits to an existing scene through EditScene. Unlike SceneAddPresenter it also takes the
 * scene id, and results come back through showSceneEditResult.
 */
public class SceneDetailSavePresenter {
    private EditScene model;
    private SceneSaveCallback view;

    public SceneDetailSavePresenter(SceneSaveCallback view) {
        model = new EditScene(this);
        this.view = view;
    }

    public void requestSceneEdit(ProfileInfo info, long sceneId, String sceneName, List<String> words, List<SceneDetailBean.Motion> motions) {
        model.edit(info, sceneId, sceneName, words, motions);
    }

    public void showSceneEditResult(SmBaseResponse result) {
        view.onSaved(result);
    }

    public void onError(Throwable err) {
    }
}
