/*
 * Callback with one method that receives a Status result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.Status;

public interface StatusCallback {
        void onResult(Status status);
}
