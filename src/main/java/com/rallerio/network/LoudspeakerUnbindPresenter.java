/*
 * Asks for a device to be rebound, whatever the class name says. requestRebind passes the profile
 * and device id to DeviceRebinder.rebindDevice, and the BindingAndUnBinding that comes back goes
 * to the BindingListener.
 */
package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.BindingAndUnBinding;
import com.rallerio.model.device.DeviceRebinder;
import com.rallerio.view.Activity.loudspeaker.callback.BindingListener;

public class LoudspeakerUnbindPresenter {
    private DeviceRebinder model;
    /**
     * Same listener type as the unbind presenter uses; which callback fires tells the view which
     * operation finished.
     */
    private BindingListener view;

    /**
     * The model is a DeviceRebinder holding this presenter; its outcome reaches the listener's
     * onRebound via showRebind.
     */
    public LoudspeakerUnbindPresenter(BindingListener view) {
        this.view = view;
        this.model = new DeviceRebinder(this);
    }

    public void requestRebind(ProfileInfo info, String deviceId) {
        // The device id is passed on unchanged, null included.
        model.rebindDevice(info,deviceId);
    }

    public void showRebind(BindingAndUnBinding config) {
        view.onRebound(config);

    }

    public void onError(Throwable error){

    }
}
