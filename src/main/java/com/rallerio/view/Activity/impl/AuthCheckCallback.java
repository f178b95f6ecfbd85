/*
 * Callback with one method that receives an AuthCheck result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.pay.AuthCheck;

public interface AuthCheckCallback {
        void onResult(AuthCheck authCheck);
}
