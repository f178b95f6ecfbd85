/*
 * Watches the external image collection and, on each change, looks at the newest image to decide
 * whether it is a fresh screenshot to report to a listener. A caller creates the observer, sets a
 * listener, starts it and stops it when done; change callbacks run on the main looper, and
 * lastPath keeps the same image from being reported twice.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 监听媒体库新增图片，路径含 screenshot 且是刚拍下的就当作系统截图回调
 */
public class ScreenShotObserver extends ContentObserver {
    private static final long MAX_AGE_SECONDS = 10;
    private Context context;
    private ScreenShotListener listener;
    private String lastPath;

    private ScreenShotObserver(Context context) {
        super(new Handler(Looper.getMainLooper()));
        // The application context is kept so a registered observer does not hold an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotObserver create(Context context) {
        return new ScreenShotObserver(context);
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Passing true also delivers changes to URIs below the collection, such as a single new
        // image.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void stop() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst())
                return;
            String path = cursor.getString(0);
            // DATE_ADDED is in seconds, so the clock is divided by 1000; an image added 12 s ago
            // fails the 10 s limit.
            long age = System.currentTimeMillis() / 1000 - cursor.getLong(1);
            // The path is lower-cased so both Screenshot and screenshots folders match.
            if (path != null && path.toLowerCase().contains("screenshot") && age <= MAX_AGE_SECONDS
                    && !path.equals(lastPath) && listener != null) {
                lastPath = path;
                listener.onScreenshot(path);
            }
        } catch (SecurityException e) {
            LogUtil.e("读取截图失败：" + e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public interface ScreenShotListener {
        void onScreenshot(String path);
    }
}
