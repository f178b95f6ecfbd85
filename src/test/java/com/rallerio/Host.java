package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallerio.view.Activity.RegAndLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part for tests and the start command: the stub backend, and starting the screens an activity asks for. */
public class Host {

    /** Starts the stub backend once per JVM, outside Robolectric's sandbox, so every test class shares it. */
    public static void startServer() throws Exception {
        ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer").getMethod("start").invoke(null);
    }

    /** Calls the stub backend's test side, e.g. GET /stub/sms_code?mobile=..., and returns its answer. */
    public static String call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        connection.setRequestMethod(method);
        if (json != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** Runs the main looper until the condition holds (the backend answers on other threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** Lets the main looper run for the given time, then starts the activity that {@code from} asked for, if any. */
    public static Activity next(Activity from, long millis) throws Exception {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // an implicit intent (a taxi card's ACTION_VIEW uri) goes where the manifest's intent filters send it
        android.content.ComponentName component = intent.getComponent() != null ? intent.getComponent() : intent.resolveActivity(from.getPackageManager());
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a chat card with the url to the app's dispatcher, as a tap on it does, and returns the screen it opened. */
    public static Activity card(String url) throws Exception {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        new com.rallerio.setting.util.MessageDispatcher().dispatch(chat, new com.google.gson.Gson().fromJson(
                "{message_type:'speech/url',message_body:{url:'" + url + "'}}", com.rallerio.bean.Messages.class));
        return next(chat, 0);
    }

    private static int users;

    /** Seeds a new user on the backend and logs it in through the login screen, as the user does; returns its phone. */
    public static String logIn() throws Exception {
        String mobile = String.format("1370%07d", (System.nanoTime() / 1000 + users++) % 10000000);
        call("POST", "/stub/user", "{\"mobile\":\"" + mobile + "\",\"password\":\"secret1\"}");
        Activity login = Robolectric.buildActivity(RegAndLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_input_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_input_password)).setText("secret1");
        login.findViewById(R.id.image_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return mobile;
    }

    /** Opens the home screen's Me tab, clicks its row and returns the screen that the row asked for. */
    public static Activity fromMeTab(int row) throws Exception {
        Activity home = Robolectric.buildActivity(com.rallerio.view.main.NewTabMainActivity.class).setup().get();
        home.findViewById(R.id.txt_my).performClick();
        waitFor(() -> home.findViewById(row) != null);
        home.findViewById(row).performClick();
        return next(home, 0);
    }

    /** Lays the list out on a phone-sized screen and returns its row at the index. */
    public static android.view.View row(android.support.v7.widget.RecyclerView list, int index) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(index);
    }

    /** Whether the tab's underline shows: it is shown and its background's colour for its state is not transparent. */
    public static boolean underlined(android.view.View line) {
        return line.isShown() && ((android.graphics.drawable.ColorDrawable) line.getBackground().getCurrent()).getAlpha() > 0;
    }

    /** Once the child screen finishes, hands its result to the screen that started it for one. */
    public static void result(Activity from, Activity child) throws Exception {
        waitFor(child::isFinishing);
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
