/*
 * Callback with one method that receives a CheckToken result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.CheckToken;

public interface CheckTokenCallback {
        void onResult(CheckToken checkToken);
}
