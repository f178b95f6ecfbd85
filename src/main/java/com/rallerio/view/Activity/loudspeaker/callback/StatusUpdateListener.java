package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.Status;

/**
 * Receives the Status delivered for a status update.
 */
public interface StatusUpdateListener {
    void onStatusUpdate(Status status);
}
