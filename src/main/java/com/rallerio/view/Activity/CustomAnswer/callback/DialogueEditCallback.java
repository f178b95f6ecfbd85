package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives a dialogue after the user has finished editing it.
 */
public interface DialogueEditCallback {
    void onDialogueEdited(BaseDialogue dialogueBean);
}
