package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives the dialogue the user selected from a list of dialogues.
 */
public interface DialogueSelectCallback {
    void onDialogueSelected(BaseDialogue dialogueBean);
}
