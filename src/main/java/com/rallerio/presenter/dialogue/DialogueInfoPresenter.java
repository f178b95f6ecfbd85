/*
 * Picks a dialogue by id for a profile through the model, and forwards the BaseDialogue it is
 * shown to the view's onDialogue.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.PickDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueCallback;

public class DialogueInfoPresenter {

    private PickDialogueModel model;
    private DialogueCallback view;

    public DialogueInfoPresenter(DialogueCallback view) {
        // The model is given this presenter; the view is stored after it.
        model = new PickDialogueModel(this);
        this.view = view;
    }

    public void showDialogue(BaseDialogue baseDialogue) {
        view.onDialogue(baseDialogue);
    }

    public void onError(Throwable e) {
    }

    /**
     * Only forwards to pickDialogue.
     */
    public void addPickedDialogue(ProfileInfo info, long id) {
        model.pickDialogue(info, id);
    }
}
