package com.rallerio.view.Activity.impl;

import com.rallerio.bean.Status;

/**
 * Callback with one method that receives a Status as its result.
 */
public interface StatusResultCallback {
        void onResult(Status status);
}
