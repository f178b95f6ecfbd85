/*
 * Declares one callback that passes a PickList result back to its receiver.
 */
package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.PickList;

public interface PickListCallback {
    void onPickList(PickList pickList);
}
