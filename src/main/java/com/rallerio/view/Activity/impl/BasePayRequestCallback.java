/*
 * Callback with one method that receives a BasePayRequest result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.pay.BasePayRequest;

public interface BasePayRequestCallback {
    void onResult(BasePayRequest basePayRequest);
}
