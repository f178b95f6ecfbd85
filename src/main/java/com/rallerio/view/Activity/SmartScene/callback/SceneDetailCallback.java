/*
 * Callback that delivers one smart scene's details as a SceneDetailBean.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SceneDetailBean;

/**
 * 功能描述: 智能场景详情
 */
public interface SceneDetailCallback {
    void onDetailLoaded(SceneDetailBean scene);
}
