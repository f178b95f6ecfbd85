package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives the server's reply after a custom dialogue was added.
 */
public interface DialogueUpdateCallback {
    void onDialogueAdded(BaseDialogue dialogueBean);
}
