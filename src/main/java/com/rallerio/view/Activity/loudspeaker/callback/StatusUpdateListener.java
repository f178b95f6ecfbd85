package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.Status;

/**
 * Receives the Status delivered for a bind-status query.
 */
public interface StatusUpdateListener {
    void onBindStatus(Status status);
}
