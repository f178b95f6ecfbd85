/*
 * Fetches the detail of one dialogue, by id and profile, through the model's fetchDetail, and
 * passes the PickDetail it is shown to the view's onPickDetail.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.DialogueDetailModel;
import com.rallerio.view.Activity.CustomAnswer.callback.PickDetailCallback;

public class PickDetailPresenter {

    private DialogueDetailModel model;
    private PickDetailCallback view;

    public PickDetailPresenter(PickDetailCallback view) {
        model = new DialogueDetailModel(this);
        this.view = view;
    }

    public void showPickDetail(PickDetail pickDetail) {
        // Nothing is transformed here; the view gets the same PickDetail object.
        view.onPickDetail(pickDetail);
    }

    public void onError(Throwable e) {
    }

    /**
     * Only asks the model to fetchDetail for the dialogue.
     */
    public void loadDialogueDetail(ProfileInfo profileInfo, long dialogueId) {
        model.fetchDetail(profileInfo, dialogueId);
    }
}
