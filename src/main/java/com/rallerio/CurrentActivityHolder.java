/*
 * Singleton that holds a weak reference to an activity, which MainApplication replaces on each
 * resume, so holding it does not stop that activity from being garbage-collected.
 */
package com.rallerio;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 获取当前界面的实例
 */
public class CurrentActivityHolder {

    private WeakReference<Activity> activityRef;

    private static CurrentActivityHolder instance = new CurrentActivityHolder();

    public static CurrentActivityHolder getInstance() {
        return instance;
    }

    private CurrentActivityHolder() {
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


}
