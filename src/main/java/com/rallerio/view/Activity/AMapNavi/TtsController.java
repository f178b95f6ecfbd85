/*
 * Contract for a speech output that queues text, reports whether it is speaking and holds a
 * RouteStateListener callback.
 */
package com.rallerio.view.Activity.AMapNavi;

public interface TtsController {

    void speak(String content);

    void setCallback(RouteStateListener callback);

    boolean isSpeaking();
}
