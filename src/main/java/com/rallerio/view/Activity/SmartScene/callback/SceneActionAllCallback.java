/*
 * Callback that delivers the full set of smart-scene actions as one SceneActionAllBean.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SceneActionAllBean;

/**
 * 功能描述: 智能场景全部动作
 */
public interface SceneActionAllCallback {
    void onActionsLoaded(SceneActionAllBean actions);
}
