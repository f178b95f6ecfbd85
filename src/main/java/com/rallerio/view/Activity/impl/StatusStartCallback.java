/*
 * Callback with a no-argument failure method and a Status result method.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.Status;

public interface StatusStartCallback {

        void onFailure();

        void onResult(Status status);

}
