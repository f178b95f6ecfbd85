/*
 * Fetches a device's configuration. requestConfig asks a DeviceConfigFetcher built around this
 * presenter, and the DeviceConfigGet passed to showConfig goes to the listener's
 * onDeviceConfigGet.
 */
package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.model.device.DeviceConfigFetcher;
import com.rallerio.view.main.DeviceConfigListener;

public class LoudspeakerConfigPresenter {
    private DeviceConfigFetcher model;
    private DeviceConfigListener view;

    public LoudspeakerConfigPresenter(DeviceConfigListener view) {
        this.view = view = view;
        // The fetcher is given this presenter, which is how its result can reach showConfig.
        this.model = new DeviceConfigFetcher(this);
    }

    /**
     * info and deviceId reach the model unchanged.
     */
    public void requestConfig(ProfileInfo info, String deviceId) {
        model.fetchDeviceConfig(info,deviceId);
    }

    public void showConfig(DeviceConfigGet status) {
        // The status object is relayed exactly as received, with no null check.
        view.onDeviceConfigGet(status);
    }

    public void onError(Throwable error){

    }
}
