/*
 * Callback that hands over the SmBaseResponse after saving an edited scene.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SmBaseResponse;

/**
 * 功能描述: 智能场景编辑保存
 */
public interface SceneSaveCallback {
    void onSaved(SmBaseResponse response);
}
