// Stand-in for Tencent QQ Connect SDK: login error; the real SDK can't be had here.
package com.tencent.tauth;

public class UiError {
}
