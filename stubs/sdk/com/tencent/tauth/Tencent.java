// Stand-in for Tencent QQ Connect SDK: entry point; the real SDK can't be had here.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
    /** 没有 QQ 登录可返回，结果不处理。 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
