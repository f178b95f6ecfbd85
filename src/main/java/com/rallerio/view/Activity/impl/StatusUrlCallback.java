/*
 * Callback with a StatusWithUrl result method and a no-argument share-failure method.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.StatusWithUrl;

public interface StatusUrlCallback {
        void onResult(StatusWithUrl statusWithUrl);

        void onShareFailed();
}
