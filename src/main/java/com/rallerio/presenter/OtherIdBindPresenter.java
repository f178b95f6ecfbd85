/*
 * Binds another id to a user. bindOtherId forwards to an OtherIdBindModel built around this
 * presenter, and the model's OtherIdBind result comes back through onOtherIdBind to the view's
 * onResult.
 */
package com.rallerio.presenter;

import com.rallerio.bean.OtherIdBind;
import com.rallerio.model.OtherIdBindModel;
import com.rallerio.view.Activity.impl.OtherIdBindCallback;

public class OtherIdBindPresenter {

    private OtherIdBindModel model;
    private OtherIdBindCallback view;

    public OtherIdBindPresenter(OtherIdBindCallback view) {
        model = new OtherIdBindModel(this);
        this.view = view;
    }

    /**
     * The model calls this method. The view is set in the constructor and must not be null here.
     */
    public void onOtherIdBind(OtherIdBind otherIdBind) {
        view.onResult(otherIdBind);
    }

    /**
     * All four strings go to bindOtherId unchanged and in this order.
     */
    public void bindOtherId(String userId, String token, String otherIdType, String otherId) {
        model.bindOtherId(userId, token, otherIdType, otherId);
    }

    public void onError(Throwable e) {
    }
}
