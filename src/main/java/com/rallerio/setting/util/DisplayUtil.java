/*
 * Reads screen size, status bar height and the gap between the status bar and the content area,
 * all in pixels.
 */
package com.rallerio.setting.util;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

public class DisplayUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform dimension was not found, and the height is then taken as
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 内容区顶部到状态栏底部的距离 */
    public static int getTitleBarHeight(Activity activity) {
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // Clamped at 0, so before layout, while the content top is still 0, the result is 0 rather
        // than negative.
        return Math.max(contentTop - getStatusBarHeight(activity), 0);
    }
}
