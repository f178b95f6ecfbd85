package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.model.scene.EditScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneSaveCallback;

import java.util.List;

/**
 * Saves edits to an existing scene through EditScene. Unlike SceneAddPresenter it also takes the
 * scene id, and results come back through showSceneDetailSaveResult.
 */
public class SceneDetailSavePresenter {
    private EditScene model;
    private SceneSaveCallback view;

    public SceneDetailSavePresenter(SceneSaveCallback view) {
        model = new EditScene(this);
        this.view = view;
    }

    public void requestSceneDetailSave(ProfileInfo info, long id, String name, List<String> ifObj, List<SceneDetailBean.Motion> thenObj) {
        model.edit(info, id, name, ifObj, thenObj);
    }

    public void showSceneDetailSaveResult(SmBaseResponse result) {
        view.onSaved(result);
    }

    public void onError(Throwable err) {
    }
}
