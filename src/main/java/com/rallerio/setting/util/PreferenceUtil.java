/*
 * Stores key-value settings in one private preferences file named "preference", fetched through
 * MainApplication on every call, so MainApplication must exist first.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallerio.MainApplication;

/**
 * 应用级 SharedPreferences 工具，使用 MainApplication 的上下文
 */
public class PreferenceUtil {
    private static final PreferenceUtil instance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return instance;
    }

    /**
     * Android returns the same SharedPreferences object for the same name within a process, so
     * repeated lookups share one in-memory state.
     */
    private SharedPreferences sp() {
        return MainApplication.getInstance().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) { return sp().getInt(key, defValue); }

    /**
     * apply writes to disk in the background; the value can be read in this process at once.
     */
    public void putInt(String key, int value) { sp().edit().putInt(key, value).apply(); }

    public long getLong(String key, long defValue) { return sp().getLong(key, defValue); }

    public void putLong(String key, long value) { sp().edit().putLong(key, value).apply(); }

    /** 没有该值时返回 null */
    public String getString(String key) { return sp().getString(key, null); }

    /** 同步写入，崩溃时也能保存 */
    public void putString(String key, String value) { sp().edit().putString(key, value).commit(); }

    /**
     * Removes every key, including any crash log saved by ApiManager.
     */
    public void clear() { sp().edit().clear().apply(); }
}
