package com.rallerio.view.Activity.loudspeaker.callback;

import com.rallerio.bean.Status;

/**
 * Receives the Status delivered for a bind-success report.
 */
public interface StatusQueryListener {
    void onBindSuccessReported(Status status);
}
