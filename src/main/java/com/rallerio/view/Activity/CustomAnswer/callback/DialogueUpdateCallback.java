package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives a dialogue after it has been updated by the caller.
 */
public interface DialogueUpdateCallback {
    void onDialogueUpdated(BaseDialogue dialogueBean);
}
