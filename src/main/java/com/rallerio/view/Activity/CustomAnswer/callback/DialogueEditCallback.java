package com.rallerio.view.Activity.CustomAnswer.callback;

import com.rallerio.bean.CustomAnswer.BaseDialogue;

/**
 * Receives the server's reply after a question was verified for a custom dialogue.
 */
public interface DialogueEditCallback {
    void onQuestionVerified(BaseDialogue dialogueBean);
}
