/*
 * Declares one callback that passes a PickDetail result to its receiver.
 */
package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.PickDetail;

public interface PickDetailCallback {
    void onPickDetail(PickDetail pickDetail);
}
