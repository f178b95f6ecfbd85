package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.device.BindSuccessReporter;
import com.rallerio.view.Activity.loudspeaker.callback.StatusQueryListener;

public class LoudspeakerControlPresenter {
    private BindSuccessReporter model;
    private StatusQueryListener view;

    /**
     * Creates a BindSuccessReporter bound to this presenter; its results return through
     * showBindSuccessResult to onBindSuccessReported.
     */
    public LoudspeakerControlPresenter(StatusQueryListener view) {
        this.view = view = view;
        this.model = new BindSuccessReporter(this);
    }

    /**
     * deviceId is passed on unchanged, null included.
     */
    public void reportBindSuccess(ProfileInfo info, String deviceId) {
        model.confirmBindSuccess(info,deviceId);
    }

    public void showBindSuccessResult(Status status) {
        view.onBindSuccessReported(status);
    }

    public void onError(Throwable error){

    }
}
