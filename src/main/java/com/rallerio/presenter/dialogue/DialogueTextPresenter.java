/*
 * Checks one question text for a dialogue id through the model's verifyDialogue, and passes the
 * BaseDialogue it is shown to the view's onQuestionVerified.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.VerifyDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueEditCallback;

public class DialogueTextPresenter {

    private VerifyDialogueModel model;
    private DialogueEditCallback view;

    public DialogueTextPresenter(DialogueEditCallback view) {
        // The model holds this presenter and is created fresh for each presenter instance.
        model = new VerifyDialogueModel(this);
        this.view = view;
    }

    public void showDialogue(BaseDialogue baseDialogue) {
        view.onQuestionVerified(baseDialogue);
    }

    public void onError(Throwable e) {
    }

    /**
     * Forwards to verifyDialogue with the id and question.
     */
    public void verifyQuestion(ProfileInfo info, long id, String question) {
        model.verifyDialogue(info, id, question);
    }
}
