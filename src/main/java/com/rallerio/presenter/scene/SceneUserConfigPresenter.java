package com.rallerio.presenter.scene;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.model.scene.GetUserConfig;
import com.rallerio.view.Activity.impl.SmUserConfigCallback;

/**
 * Fetches a user config through GetUserConfig. deviceId and path go out unchecked, and the
 * config returns to onResult through showUserConfig.
 */
public class SceneUserConfigPresenter {
    private GetUserConfig model;
    private SmUserConfigCallback view;

    public SceneUserConfigPresenter(SmUserConfigCallback view) {
        model = new GetUserConfig(this);
        this.view = view;
    }

    public void requestUserConfig(ProfileInfo info, String deviceId, String path) {
        model.getUserConfig(info, deviceId, path);
    }

    public void showUserConfig(SmUserConfigGetBean config) {
        view.onResult(config);
    }

    public void onError(Throwable err) {
    }
}
