/*
 * Callback that delivers the queried scene list as a SceneQueryBean.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SceneQueryBean;

/**
 * 功能描述: 智能场景列表查询
 */
public interface SceneQueryCallback {
    void onQueried(SceneQueryBean scene);
}
