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

    public void onOtherIdBind(OtherIdBind otherIdBind) {
        view.onResult(otherIdBind);
    }

    /**
     * All four strings, including s and cvvCode, go to bindOtherId unchanged and in this order.
     */
    public void bindOtherId(String userToken, String otherId, String s, String cvvCode) {
        model.bindOtherId(userToken, otherId, s, cvvCode);
    }

    public void onError(Throwable e) {
    }
}
