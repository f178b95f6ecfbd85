package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.VerifyDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueEditCallback;

public class DialogueTextPresenter {

    private VerifyDialogueModel model;
    private DialogueEditCallback view;

    /**
     * The model receives this presenter before view is assigned; callbacks must not come before
     * construction ends.
     */
    public DialogueTextPresenter(DialogueEditCallback view) {
        model = new VerifyDialogueModel(this);
        this.view = view;
    }

    public void showDialogue(BaseDialogue baseDialogue) {
        view.onDialogueEdited(baseDialogue);
    }

    public void onError(Throwable e) {
    }

    /**
     * Whatever the name says, this forwards to verifyDialogue with the id and text.
     */
    public void saveDialogueText(ProfileInfo info, long id, String text) {
        model.verifyDialogue(info, id, text);
    }
}
