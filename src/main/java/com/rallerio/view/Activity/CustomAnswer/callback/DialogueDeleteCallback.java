package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives the dialogue that was deleted so listeners can react to it.
 */
public interface DialogueDeleteCallback {
    void onDialogueDeleted(BaseDialogue dialogueBean);
}
