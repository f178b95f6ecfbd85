/*
 * Callback with one method that receives an IsOccupiedMobile result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.IsOccupiedMobile;

/**
 * 功能描述: 手机号是否占用的回调
 */

public interface OccupiedMobileCallback {
        void onResult(IsOccupiedMobile isOccupiedMobile);
}
