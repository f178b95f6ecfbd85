/*
 * Callback with one method that receives an SmUserConfigGetBean result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.smartScene.SmUserConfigGetBean;

/**
 * 功能描述: 智能场景
 */

public interface SmUserConfigCallback {
        void onResult(SmUserConfigGetBean result);
}
