/*
 * Creates a scene: requestSceneAdd passes the profile, the name, the ifObj strings and the thenObj
 * motions unchanged to AddScene. The model is built with this presenter and reports the new scene
 * through showSceneAdd to onSceneAdded.
 */
package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneAddBean;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.model.scene.AddScene;
import com.rallerio.view.Activity.SmartScene.callback.SceneAddCallback;

import java.util.List;

public class SceneAddPresenter {


    private AddScene model;
    private SceneAddCallback view;

    public SceneAddPresenter(SceneAddCallback view) {
        model = new AddScene(this);
        this.view = view;
    }

    public void requestSceneAdd(ProfileInfo info, String sceneName, List<String> ifObj, List<SceneDetailBean.Motion> thenObj) {
        model.add(info, sceneName, ifObj, thenObj);
    }

    public void showSceneAdd(SceneAddBean scene) {
        view.onSceneAdded(scene);
    }

    /**
     * Errors stop here, so the view is not told of a failed add.
     */
    public void onError(Throwable err) {
    }
}
