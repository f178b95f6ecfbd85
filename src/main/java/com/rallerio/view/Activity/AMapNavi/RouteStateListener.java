/*
 * Callback contract for receiving route state changes as integer codes.
 */
package com.rallerio.view.Activity.AMapNavi;

public interface RouteStateListener {
    void onStateChanged(int state);
}
