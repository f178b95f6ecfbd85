/*
 * Holds a ViewMarker view and a DevicePresenterHolder built with this presenter; the class has no
 * methods of its own.
 */
package com.rallerio.devicecontrol.presenter;

import com.rallerio.model.smartdevice.DevicePresenterHolder;
import com.rallerio.view.main.ViewMarker;

public class MainPresenter {

    private ViewMarker view;
    private DevicePresenterHolder model = new DevicePresenterHolder(this);
    public MainPresenter(ViewMarker view) {
        this.view = view;
    }
}
