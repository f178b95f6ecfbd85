/*
 * Callback with one method that receives a PresentationGet result.
 */
package com.rallerio.view.Activity.impl;

import com.rallerio.bean.PresentationGet;

public interface PresentationCallback {
    void onResult(PresentationGet presentation);
}
