/*
 * Queries a device's bind status. requestStatus goes to a BindStatusRequest that holds this
 * presenter, and the Status passed to showStatus is delivered to the listener's onBindStatus.
 */
package com.rallerio.network;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.model.device.BindStatusRequest;
import com.rallerio.view.Activity.loudspeaker.callback.StatusUpdateListener;

public class LoudspeakerStatusPresenter {
    private BindStatusRequest model;
    private StatusUpdateListener view;

    public LoudspeakerStatusPresenter(StatusUpdateListener view) {
        this.view = view;
        // Passing this presenter lets the request object report its Status back through
        // showStatus.
        this.model = new BindStatusRequest(this);
    }


    /**
     * info and deviceId pass through unchanged; nothing is checked here.
     */
    public void requestStatus(ProfileInfo info,  String deviceId) {
        model.queryBindStatus(info,deviceId);
    }

    public void showStatus(Status status) {
        // Relays the Status as received, with no null check before the view sees it.
        view.onBindStatus(status);

    }

    public void onError(Throwable error){

    }
}
