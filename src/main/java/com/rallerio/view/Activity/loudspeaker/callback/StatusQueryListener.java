package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.Status;

/**
 * Receives the Status delivered for a status query.
 */
public interface StatusQueryListener {
    void onStatusQuery(Status status);
}
