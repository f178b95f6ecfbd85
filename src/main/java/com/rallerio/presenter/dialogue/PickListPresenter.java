/*
 * Loads the pick list for a profile through the model and passes the PickList it is shown to the
 * view's onPickList.
 */
package com.rallerio.presenter.dialogue;

import com.rallerio.bean.CustomAnswer.PickList;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.model.dialogue.PickListModel;
import com.rallerio.view.Activity.CustomAnswer.callback.PickListCallback;

public class PickListPresenter {

    private PickListModel model;
    private PickListCallback view;

    public PickListPresenter(PickListCallback view) {
        model = new PickListModel(this);
        this.view = view;
    }

    public void showPickList(PickList pickList) {
        view.onPickList(pickList);
    }

    public void onError(Throwable e) {
    }

    public void loadPickList(ProfileInfo profileInfo) {
        // Only the ProfileInfo is forwarded, with no paging value.
        model.loadPickList(profileInfo);
    }
}
