package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.PickDetail;

/**
 * Receives the pick detail once it has been loaded.
 */
public interface PickDetailSelectCallback {
    void onPickDetailLoaded(PickDetail pickDetail);
}
