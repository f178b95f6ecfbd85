/*
 * Callback that hands over a plain SmBaseResponse from a smart-scene request.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SmBaseResponse;

/**
 * 功能描述: 智能场景激活
 */
public interface SceneBaseCallback {
    void onResponse(SmBaseResponse response);
}
