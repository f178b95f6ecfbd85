/*
 * Callback with one method that receives an OtherIdBind result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.OtherIdBind;

public interface OtherIdBindCallback {
        void onResult(OtherIdBind result);
}
