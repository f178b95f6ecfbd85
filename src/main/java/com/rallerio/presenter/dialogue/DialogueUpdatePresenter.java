/*
 * Deletes a dialogue by id for a profile through the model, and forwards the BaseDialogue it is
 * shown to the view's onDialogueDeleted.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.DeleteDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueSelectCallback;

public class DialogueUpdatePresenter {

    private DeleteDialogueModel model;
    private DialogueSelectCallback view;

    public DialogueUpdatePresenter(DialogueSelectCallback view) {
        model = new DeleteDialogueModel(this);
        this.view = view;
    }

    public void showDialogue(BaseDialogue baseDialogue) {
        // The view receives the BaseDialogue exactly as shown, unchanged.
        view.onDialogueDeleted(baseDialogue);
    }

    public void onError(Throwable e) {
    }

    /**
     * Forwards to deleteDialogue on the model.
     */
    public void deleteDialogue(ProfileInfo info, long id) {
        model.deleteDialogue(info, id);
    }
}
