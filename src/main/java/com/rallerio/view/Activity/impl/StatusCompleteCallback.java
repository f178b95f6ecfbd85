/*
 * Callback whose one method, onResult, receives a Status.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.Status;

public interface StatusCompleteCallback {

    void onResult(Status status);
}
