package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.PickDetail;

/**
 * Receives the pick detail the user selected from the shown choices.
 */
public interface PickDetailSelectCallback {
    void onPickDetailSelected(PickDetail pickDetail);
}
