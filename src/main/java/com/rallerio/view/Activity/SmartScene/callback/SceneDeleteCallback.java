/*
 * Callback that hands over the SmBaseResponse for a scene deletion.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SmBaseResponse;

/**
 * 功能描述: 智能场景删除
 */
public interface SceneDeleteCallback {
    void onDeleted(SmBaseResponse response);
}
