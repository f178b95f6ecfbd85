// Stand-in for Umeng common SDK: its configuration entry; the real SDK can't be had here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {}
    // 日志开关
    public static void a(boolean enabled) {}
    // 加密开关
    public static void b(boolean enabled) {}
}
