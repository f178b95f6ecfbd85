/*
 * Lists custom dialogues for a profile through the model's listDialogues, and forwards the
 * CustomList it is shown to the view's onCustomList.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.CustomList;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.ListDialogueModel;
import com.rallerio.view.Activity.CustomAnswer.callback.CustomListCallback;

public class CustomListPresenter {

    private ListDialogueModel model;
    private CustomListCallback view;

    public CustomListPresenter(CustomListCallback view) {
        model = new ListDialogueModel(this);
        this.view = view;
    }

    public void showCustomList(CustomList customList) {
        view.onCustomList(customList);
    }

    public void onError(Throwable e) {
    }

    public void loadCustomList(ProfileInfo profileInfo) {
        // Only the ProfileInfo is sent, with no paging value.
        model.listDialogues(profileInfo);
    }
}
