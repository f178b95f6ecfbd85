/*
 * Drives the chat screens end to end against the stub backend started through Host. Each test logs
 * in and starts from the splash screen into NewTabMainActivity. It then types, speaks or taps, and
 * polls until the answer shows. The stub's /stub/chat state for the logged-in mobile number is
 * checked for acknowledged answers, saved speech and ratings. screen always holds the controller
 * of the home that is showing, so any test that switches homes or restarts must replace both
 * screen and home for tearDown to destroy the right one.
 */
package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rallerio.event.SelectionEvent;
import com.rallerio.view.Activity.SplashActivity;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.view.main.ScrollMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The number returned by Host.logIn, used to query the stub for this user's chat state.
     */
    private String mobile;
    private Activity home;
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
        home = start();
    }

    /** Starts the app from its splash screen, as the user does with a saved profile. */
    private Activity start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by 600 ms lets the splash start its next screen, whose intent
        // is then read back below.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The intent the splash started is passed to a NewTabMainActivity controller, so the home
        // gets the same extras the splash gave it.
        Activity home = (screen = Robolectric.buildActivity(NewTabMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup()).get();
        long settled = System.currentTimeMillis() + 1500; // the start's own history and token calls answered
        Host.waitFor(() -> System.currentTimeMillis() > settled);
        return home;
    }

    @After
    public void tearDown() {
        // screen can be null if setUp failed before start assigned it.
        if (screen != null) {
            screen.pause().stop().destroy(); // its fragments leave the EventBus
        }
    }

    /** The texts the view shows, one a line. */
    static String texts(View view) {
        // Hidden text views are skipped. A visible TextView, EditText included, returns its text
        // without descending further. Views that are neither a TextView nor a ViewGroup add
        // nothing.
        if (view instanceof TextView && view.isShown()) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private String chat() {
        View list = home.findViewById(R.id.msg_list);
        // Falls back to msg_listview when the current home has no msg_list.
        return texts(list != null ? list : home.findViewById(R.id.msg_listview));
    }

    /** Waits until the chat shows the text as the user's words and as the assistant's answer; the app's clock runs meanwhile, so it polls. */
    private void waitForAnswer(String text) throws Exception {
        // Splitting with limit -1 gives three parts once the text appears exactly twice: the
        // user's line and the answer's. The loop gives up after 100 rounds of 50 ms, about five
        // seconds, and the assertion then shows the whole chat.
        for (int i = 0; i < 100 && chat().split(text, -1).length < 3; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(chat(), 3, chat().split(text, -1).length);
    }

    private String server() throws Exception {
        return Host.call("GET", "/stub/chat?mobile=" + mobile, null);
    }

    private void send(String text) {
        ((EditText) home.findViewById(R.id.et_input)).setText(text);
        home.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void typesAMessageAndGetsTheAnswer() throws Exception {
        send("明天天气怎么样");
        waitForAnswer("明天天气怎么样");
        // The assertion repeats the polled check, so a timeout still fails with the server state
        // as its message.
        Host.waitFor(() -> server().contains("\"queue\":[]"));
        assertTrue(server(), server().contains("\"queue\":[]")); // each answer acknowledged
    }

    @Test
    public void theOtherHomeGetsAnswersToo() throws Exception {
        // The first home is destroyed before the second starts, so its fragments leave the
        // EventBus. ScrollMainActivity is then built without the splash's intent.
        screen.pause().stop().destroy();
        home = (screen = Robolectric.buildActivity(ScrollMainActivity.class).setup()).get();
        ((EditText) home.findViewById(R.id.edit_input_word)).setText("讲个笑话");
        home.findViewById(R.id.image_send).performClick();
        waitForAnswer("讲个笑话");
    }

    /** Both homes start locating only with coarse and fine location, so with coarse alone they ask for both. */
    @Test
    public void bothHomesAskForFineLocationWhenOnlyCoarseIsGranted() throws Exception {
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The home goes through pause and resume while coarse location is already granted.
        screen.pause().resume();
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        screen.pause().stop().destroy();
        home = (screen = Robolectric.buildActivity(ScrollMainActivity.class).setup()).get();
        // ScrollMainActivity is checked right after setup, with coarse location still granted to
        // the application.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void theHistoryComesBackInOrder() throws Exception {
        send("第一句");
        waitForAnswer("第一句");
        send("第二句");
        waitForAnswer("第二句");
        screen.pause().stop().destroy();
        home = start();
        Host.waitFor(() -> chat().contains("第二句"));
        // The regex drops every line that does not start with 第. What is left is each sentence
        // twice, the user's line and then the answer's, in the order they were sent.
        assertEquals("第一句\n第一句\n第二句\n第二句", chat().replaceAll("(?m)^(?!第).*\n", "").trim());
    }

    @Test
    public void aPullDownAtTheTopAddsTheOlderMessagesInOrder() throws Exception {
        // Twelve sends give 24 stored entries. 苹果 and 香蕉 are the four oldest, so they are not
        // among the 20 that come back at start and can only arrive through the pull-down. Waiting
        // for each speech in the stub keeps the sends in order.
        for (String said : "苹果 香蕉 3 4 5 6 7 8 9 10 11 12".split(" ")) {
            send(said);
            Host.waitFor(() -> server().contains("\"speech\":\"" + said + "\""));
        }
        screen.pause().stop().destroy();
        home = start(); // the newest 20 of 24 come back
        ListView list = home.findViewById(R.id.msg_list);
        // Selecting the first row puts the list at its top, where the drag below counts as a
        // pull-down.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // A down at y 100 followed by an up at y 400, with no move between, makes a 300-pixel
        // downward drag.
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 400, 0));
        Host.waitFor(() -> list.getCount() == 24);
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        // Only lines starting with 苹果 or 香蕉 survive the regex. This checks that the older messages
        // were inserted in sent order, each user line followed by its answer.
        assertEquals("苹果\n苹果\n香蕉\n香蕉", chat().replaceAll("(?m)^(?!苹果|香蕉).*\n", "").trim());
    }

    @Test
    public void ratesTheLastAnswer() throws Exception {
        send("你好");
        waitForAnswer("你好");
        View list = home.findViewById(R.id.msg_list);
        ((ViewGroup) list).getChildAt(((ViewGroup) list).getChildCount() - 1).findViewById(R.id.tv_up).performClick();
        Host.waitFor(() -> "您的反馈爱芽收到了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您的反馈爱芽收到了", ShadowToast.getTextOfLatestToast());
        // The stub's ratings map must hold exactly one entry, with a word-character key and the
        // value like.
        assertTrue(server(), server().matches(".*\"ratings\":\\{\"\\w+\":\"like\"}.*"));
    }

    /**
     * Counts SelectionEvent posts on the default EventBus; the test reads each post as one spoken
     * answer.
     */
    public static class Ear {
        int heard;

        @Subscribe
        public void onHeard(SelectionEvent event) {
            heard++;
        }
    }

    @Test
    public void speaksTheAnswerUnlessMuted() throws Exception {
        Ear ear = new Ear();
        EventBus.getDefault().register(ear);
        try {
            send("一");
            waitForAnswer("一");
            Host.waitFor(() -> ear.heard > 0);
            assertEquals(1, ear.heard); // the voice is on after login
            // The first click on title_back_btn mutes the voice, and the second click below turns
            // it back on.
            home.findViewById(R.id.title_back_btn).performClick();
            send("二");
            waitForAnswer("二");
            // Idling the looper flushes any pending post before checking that the count stayed at
            // 1.
            ShadowLooper.idleMainLooper();
            assertEquals(1, ear.heard); // muted
            home.findViewById(R.id.title_back_btn).performClick();
            send("三");
            waitForAnswer("三");
            Host.waitFor(() -> ear.heard > 1);
            assertEquals(2, ear.heard);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving ear on the default
            // bus for later tests.
            EventBus.getDefault().unregister(ear);
        }
    }

    private void speak(String... heard) {
        // Recording permission is granted before the voice button is clicked.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.img_voice_input).performClick();
        assertTrue(home.findViewById(R.id.voice_input).isShown());
        Bundle results = new Bundle();
        // With no arguments the results list is empty, which is the case nothingHeardIsSaid
        // checks.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard)));
        // The results go to the latest recognizer the app created, as if recognition had finished.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
    }

    @Test
    public void speaksInsteadOfTyping() throws Exception {
        speak("今天星期几");
        waitForAnswer("今天星期几");
        // After the answer, the text input is showing again.
        assertTrue(home.findViewById(R.id.et_input).isShown());
    }

    @Test
    public void nothingHeardIsSaid() throws Exception {
        speak();
        Host.waitFor(() -> chat().contains("没有听清"));
        assertTrue(chat(), chat().contains("没有听清，请再说一遍"));
        // The text input also comes back when nothing was heard.
        assertTrue(home.findViewById(R.id.et_input).isShown());
    }

    @Test
    public void tapsASuggestedQuestion() throws Exception {
        RecyclerView tips = home.findViewById(R.id.banner_tip_ll);
        // The RecyclerView is measured and laid out by hand at 1080 by 2000 so it creates its rows
        // before texts reads them.
        tips.measure(0, 0);
        tips.layout(0, 0, 1080, 2000);
        Set<String> shown = new HashSet<>(Arrays.asList(texts(tips).trim().split("\n")));
        // Eight distinct suggestion texts must be showing; any duplicates collapse in the set.
        assertEquals(8, shown.size());
        // The third row's question is read before the click, so the answer can then be awaited by
        // its text.
        String question = ((TextView) tips.getChildAt(2).findViewById(R.id.tv_banner_detail)).getText().toString();
        tips.getChildAt(2).performClick();
        waitForAnswer(question);
    }
}
