/*
 * Connects a BindingListener to a DeviceUnbinder. requestUnbind hands the profile and device id to
 * unbindDevice, and the BindingAndUnBinding result goes to the listener's onUnbound, not
 * onRebound.
 */
package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.BindingAndUnBinding;
import com.rallerio.model.device.DeviceUnbinder;
import com.rallerio.view.Activity.loudspeaker.callback.BindingListener;

public class LoudspeakerBindingPresenter {
    /**
     * Created once in the constructor; every unbind request goes through this same instance.
     */
    private DeviceUnbinder model;
    private BindingListener view;

    /**
     * The model created here is a DeviceUnbinder holding this presenter; its results arrive in
     * showUnbind.
     */
    public LoudspeakerBindingPresenter(BindingListener view) {
        this.view = view = view;
        this.model = new DeviceUnbinder(this);
    }

    /**
     * Neither argument is checked here; null values reach unbindDevice as given.
     */
    public void requestUnbind(ProfileInfo info,  String deviceId) {
        model.unbindDevice(info,deviceId);
    }

    public void showUnbind(BindingAndUnBinding config) {
        view.onUnbound(config);
    }

    public void onError(Throwable error){

    }
}
