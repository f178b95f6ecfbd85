/*
 * Callback that hands over the SmBaseResponse from checking a spoken phrase.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SmBaseResponse;

/**
 * 功能描述: 智能场景校验说的话
 */
public interface SceneStatusCallback {
    void onVerified(SmBaseResponse response);
}
