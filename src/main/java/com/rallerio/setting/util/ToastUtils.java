/*
 * Keeps one static Toast so rapid calls replace the shown text instead of queuing separate toasts.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void show(Context context, String text) {
        if (toast == null) {
            // The Toast is built with the first caller's context and keeps that context. Later
            // calls use their context only for nothing, since they just reset text and duration.
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
