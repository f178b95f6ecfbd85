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
     * showControl to onStatusQuery.
     */
    public LoudspeakerControlPresenter(StatusQueryListener view) {
        this.view = view = view;
        this.model = new BindSuccessReporter(this);
    }

    /**
     * data is passed on unchanged, null included.
     */
    public void requestControl(ProfileInfo info, String data) {
        model.confirmBindSuccess(info,data);
    }

    public void showControl(Status status) {
        view.onStatusQuery(status);
    }

    public void onError(Throwable error){

    }
}
