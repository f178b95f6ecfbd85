/*
 * Adds a new dialogue made of question and answer lists for a profile through the model, and
 * passes the BaseDialogue it is shown to the view's onDialogueAdded.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.AddDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueUpdateCallback;

import java.util.List;

public class DialogueListPresenter {

    private AddDialogueModel model;
    private DialogueUpdateCallback view;

    public DialogueListPresenter(DialogueUpdateCallback view) {
        model = new AddDialogueModel(this);
        this.view = view;
    }

    public void showDialogue(BaseDialogue baseDialogue) {
        view.onDialogueAdded(baseDialogue);
    }

    public void onError(Throwable e) {
    }

    public void addDialogue(ProfileInfo info, List<String> questions, List<String> answers) {
        // The questions and answers lists are handed on as given; this presenter does not check
        // their sizes or contents.
        model.addDialogue(info, questions, answers);
    }
}
