/*
 * Callback with separate methods for a Status result and a Throwable error.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.Status;

/**
 * 功能描述: status的错误回调
 */

public interface StatusErrorCallback {

    void onStatus(Status status);

    void onError(Throwable e);
}
