// Stand-in for Umeng Analytics: usage statistics agent; the real SDK can't be had here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static void setScenarioType(Context context, EScenarioType type) {}
    // 会话间隔
    public static void a(long sessionContinueMillis) {}
    // 捕获异常
    public static void a(boolean catchException) {}
    public static void onPageStart(String page) {}
    public static void onPageEnd(String page) {}
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void onEvent(Context context, String eventId) {}
    // 账号登录统计
    public static void c(String userId) {}
    public static void onProfileSignOff() {}
}
