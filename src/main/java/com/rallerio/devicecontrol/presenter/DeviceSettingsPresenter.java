/*
 * Holds an EmptyCallback view and a BrandPresenterHolder built with this presenter; the class
 * exposes no methods of its own.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.model.smartdevice.BrandPresenterHolder;
import com.rallerio.view.Activity.smartDevices.callback.EmptyCallback;

public class DeviceSettingsPresenter {

    private EmptyCallback view;
    private BrandPresenterHolder model = new BrandPresenterHolder(this);
    public DeviceSettingsPresenter(EmptyCallback view) {
        this.view = view;
    }
}
