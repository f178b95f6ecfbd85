// Stand-in for iFlytek MSC: engine init callback; the real SDK can't be had here.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
