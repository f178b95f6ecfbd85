package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives the server's reply after a custom dialogue was deleted.
 */
public interface DialogueSelectCallback {
    void onDialogueDeleted(BaseDialogue dialogueBean);
}
