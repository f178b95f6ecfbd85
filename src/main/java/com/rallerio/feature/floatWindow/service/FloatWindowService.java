/*
 * Ties the float button's life to this service, using the application context. Creating the
 * service shows the button and destroying it removes it. onBind returns null, so the service
 * cannot be bound.
 */
package com.rallerio.feature.floatWindow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rallerio.feature.floatWindow.util.FloatWindowManager;

/** Keeps the float window on screen while the setting "float_window" is on. */
public class FloatWindowService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FloatWindowManager.show(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        FloatWindowManager.hide(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
