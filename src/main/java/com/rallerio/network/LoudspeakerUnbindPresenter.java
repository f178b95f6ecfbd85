package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.BindingAndUnBinding;
import com.rallerio.model.device.DeviceRebinder;
import com.rallerio.view.Activity.loudspeaker.callback.BindingListener;

public class LoudspeakerUnbindPresenter {
    private DeviceRebinder model;
    private BindingListener view;

    /**
     * The model is a DeviceRebinder holding this presenter; its outcome reaches the listener's
     * onUnbound via showUnbind.
     */
    public LoudspeakerUnbindPresenter(BindingListener view) {
        this.view = view;
        this.model = new DeviceRebinder(this);
    }

    public void requestUnbind(ProfileInfo info, String data) {
        model.rebindDevice(info,data);
    }

    public void showUnbind(BindingAndUnBinding config) {
        view.onUnbound(config);

    }

    public void onError(Throwable error){

    }
}
