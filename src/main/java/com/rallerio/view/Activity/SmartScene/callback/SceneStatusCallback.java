package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SmBaseResponse;

/**
 * 功能描述: 智能场景开关
 */
public interface SceneStatusCallback {
    void onStatusChanged(SmBaseResponse response);
}
