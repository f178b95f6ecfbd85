package com.rallerio.view.Activity.impl;

/**
 * Separate callbacks for the volume level, a partial result, the recognized text and error text.
 */
public interface MessageCallback {

    void onVolumeLevel(int level);

    void onPartialResult(CharSequence s);

    void onRecognized(String text);

    void onRecognitionError(String msg);
}
