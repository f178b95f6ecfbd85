/*
 * Callback that delivers the smart-scene action templates as one SceneActionTemplateBean.
 */
package com.rallerio.view.Activity.SmartScene.callback;

import com.rallerio.bean.smartScene.SceneActionTemplateBean;

/**
 * 功能描述: 智能场景动作模板
 */
public interface SceneActionTemplateCallback {
    void onTemplatesLoaded(SceneActionTemplateBean template);
}
