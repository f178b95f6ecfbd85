/*
 * Callback that delivers the server's reply to adding a smart scene.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SceneAddBean;

/**
 * 功能描述: 智能场景新增
 */
public interface SceneAddCallback {
    void onSceneAdded(SceneAddBean scene);
}
