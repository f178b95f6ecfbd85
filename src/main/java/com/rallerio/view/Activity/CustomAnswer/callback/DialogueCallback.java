/*
 * Declares one callback that delivers a single BaseDialogue to its receiver.
 */
package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

public interface DialogueCallback {
    void onDialogue(BaseDialogue dialogue);
}
