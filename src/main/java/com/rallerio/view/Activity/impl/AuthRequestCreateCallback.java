/*
 * Callback with one method that receives an AuthRequestCreate result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.pay.AuthRequestCreate;

public interface AuthRequestCreateCallback {
    void onResult(AuthRequestCreate authRequestCreate);
}
