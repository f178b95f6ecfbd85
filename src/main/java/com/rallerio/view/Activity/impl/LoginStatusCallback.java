/*
 * Callback with one method that receives a LoginStatus result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.LoginStatus;

public interface LoginStatusCallback {
        void onResult(LoginStatus loginStatus);
}
