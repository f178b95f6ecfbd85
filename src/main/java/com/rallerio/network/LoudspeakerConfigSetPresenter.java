package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.loudspeaker.DeviceConfigGet;
import com.rallerio.model.device.LoudspeakerConfigSetModel;
import com.rallerio.view.Activity.loudspeaker.callback.DeviceConfigListener2;

public class LoudspeakerConfigSetPresenter {
    private LoudspeakerConfigSetModel model;
    private DeviceConfigListener2 view;

    /**
     * Builds its own LoudspeakerConfigSetModel with this presenter; the result arrives in
     * showConfigSet.
     */
    public LoudspeakerConfigSetPresenter(DeviceConfigListener2 view) {
        this.view = view;
        this.model = new LoudspeakerConfigSetModel(this);
    }

    /**
     * value is handed on as a plain Object without a cast; deviceId and method are not checked here.
     */
    public void requestConfigSet(ProfileInfo info, String deviceId, String method, Object value) {
        model.setConfig(info,deviceId,method,value);
    }

    public void showConfigSet(DeviceConfigGet del) {
        view.onDeviceConfigSaved(del);
    }

    public void onError(Throwable error){

    }
}
