/*
 * Loads a pick's detail by pick id and profile through the model's loadPickDetail, and forwards
 * the PickDetail it is shown to the view's onPickDetailLoaded.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.PickDetail;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.PickDetailModel;
import com.rallerio.view.Activity.CustomAnswer.callback.PickDetailSelectCallback;

public class PickDetailSavePresenter {

    private PickDetailModel model;
    private PickDetailSelectCallback view;

    public PickDetailSavePresenter(PickDetailSelectCallback view) {
        // The model is bound to this presenter, and each instance creates its own.
        model = new PickDetailModel(this);
        this.view = view;
    }

    public void showPickDetail(PickDetail pickDetail) {
        view.onPickDetailLoaded(pickDetail);
    }

    public void onError(Throwable e) {
    }

    /**
     * Only forwards to loadPickDetail on the model.
     */
    public void loadPickDetail(ProfileInfo profileInfo, long pickId) {
        model.loadPickDetail(profileInfo, pickId);
    }
}
