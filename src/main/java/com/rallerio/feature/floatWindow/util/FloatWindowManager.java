/*
 * Keeps at most one overlay button in a static field. show adds the button to the window manager
 * unless one already exists, and hide removes it and clears the field. Repeated show or hide calls
 * are ignored, so each show needs a matching hide before a new button can appear.
 */
package com.rallerio.feature.floatWindow.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.rallerio.feature.floatWindow.activity.FloatWindowDialogActivity;

/** The small float button over other apps; a tap opens FloatWindowDialogActivity. */
public class FloatWindowManager {
    private static Button floatButton;

    public static void show(final Context context) {
        // Guards against adding a second overlay, which would leave the first one on screen with
        // no reference to remove it by.
        if (floatButton != null) return;
        floatButton = new Button(context);
        floatButton.setText("小秘");
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK is required because the context is not an activity, for example the
                // application context passed in by the service.
                context.startActivity(new Intent(context, FloatWindowDialogActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(floatButton, params);
    }

    public static void hide(Context context) {
        if (floatButton == null) return;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(floatButton);
        // Clearing the field lets the next show build a fresh button; without it, show would
        // return early and nothing would appear.
        floatButton = null;
    }
}
