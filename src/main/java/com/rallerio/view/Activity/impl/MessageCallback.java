package com.rallerio.view.Activity.impl;

/**
 * Separate callbacks for a numeric code, a display message, a success tag and failure text.
 */
public interface MessageCallback {

    void onCode(int code);

    void onMessage(CharSequence s);

    void onSuccess(String tag);

    void onFailure(String msg);
}
