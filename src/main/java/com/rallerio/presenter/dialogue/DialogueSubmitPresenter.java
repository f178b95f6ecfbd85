/*
 * Sends an edit of one dialogue, given by id with new question and answer lists, to the model, and
 * the BaseDialogue it is shown goes back to the view.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.EditDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueDeleteCallback;

import java.util.List;

public class DialogueSubmitPresenter {

    private EditDialogueModel model;
    private DialogueDeleteCallback view;

    public DialogueSubmitPresenter(DialogueDeleteCallback view) {
        model = new EditDialogueModel(this);
        this.view = view;
    }

    /**
     * A result shown here reaches the view as onDialogueEdited.
     */
    public void showDialogue(BaseDialogue baseDialogue) {
        view.onDialogueEdited(baseDialogue);
    }

    public void onError(Throwable e) {
    }

    public void editDialogue(ProfileInfo info, long id, List<String> questions, List<String> answers) {
        // id and both lists reach editDialogue unchanged; no size or content check is made here.
        model.editDialogue(info, id, questions, answers);
    }
}
