package com.rallerio;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part for tests and the start command: the stub backend, and starting the screens an activity asks for. */
public class Host {

    /** Starts the stub backend once per JVM, outside Robolectric's sandbox, so every test class shares it. */
    public static void startServer() throws Exception {
        ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("start").invoke(null);
    }

    /** Lets the main looper run for the given time, then starts the activity that {@code from} asked for, if any. */
    public static Activity next(Activity from, long millis) throws Exception {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
