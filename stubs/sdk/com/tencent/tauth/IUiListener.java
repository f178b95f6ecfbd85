// Stand-in for Tencent QQ Connect SDK: login callback; the real SDK can't be had here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
