/*
 * Sends every message under one shared tag; the methods are aliases grouped by level: three for
 * debug, two for info, two for error and three for verbose.
 */
package com.rallerio.setting.util;

import android.util.Log;

/**
 * 日志工具，统一 tag 输出到 android.util.Log
 */
public class LogUtil {
    private static final String TAG = "rallerio";

    public static void d(String msg) { Log.d(TAG, msg); }

    public static void debug(String msg) { Log.d(TAG, msg); }

    public static void log(String msg) { Log.d(TAG, msg); }

    public static void i(String msg) { Log.i(TAG, msg); }

    public static void info(String msg) { Log.i(TAG, msg); }

    public static void e(String msg) { Log.e(TAG, msg); }

    public static void error(String msg) { Log.e(TAG, msg); }

    /** 详细日志（数据、播放器跟踪等） */
    public static void trace(String msg) { Log.v(TAG, msg); }

    public static void logData(String msg) { Log.v(TAG, msg); }

    public static void logDetail(String msg) { Log.v(TAG, msg); }
}
