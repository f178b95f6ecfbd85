/*
 * Drives MainActivity, the drawer main screen, through typed and spoken chat, the drawer, the
 * voice switch and the overlay permission. Before each test, Host.logIn seeds and logs in a fresh
 * user. Chat messages reach the screen either through the backend, polled with Host.waitFor, or
 * directly through main.onMessage with JSON parsed by Gson. List rows are read only after Host.row
 * has measured and laid out the RecyclerView at 1080 by 1920. The backend's record of the chat is
 * read back through server().
 */
package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.presenter.UploadPresenter;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.feature.floatWindow.service.FloatWindowService;
import com.rallerio.view.Activity.AboutFitmeActivity;
import com.rallerio.view.Activity.AboutMeActivity;
import com.rallerio.view.Activity.CaptureActivity;
import com.rallerio.view.Activity.SetActivity;
import com.rallerio.view.Activity.impl.StatusUrlCallback;
import com.rallerio.view.Activity.WordInputActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerAYAHHOMEActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerListActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerSetMainActivity;
import com.rallerio.view.Activity.smartDevices.DeviceManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fuller main screen with the drawer (com.rallerio.MainActivity); nothing in the app opens it, so the tests start it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The phone of the user logged in for this test, used to ask the backend for that user's chat
     * state.
     */
    private String mobile;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
        // Granting the overlay right before the screen is built lets its creation start
        // FloatWindowService, which theFloatWindowStartsOnlyWithTheOverlayRight checks first.
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void typedWordsGetTheAnswerInTheChat() throws Exception {
        main.findViewById(R.id.image_input_or_speak).performClick();
        // The click asks WordInputActivity for a result; handing back RESULT_OK with a "result"
        // extra acts as the words typed there.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WordInputActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", "讲个笑话"));
        RecyclerView list = main.findViewById(R.id.main_layout_rl_chatlist);
        // Two rows are expected before the text is read: the user's words and the answer.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Host.row(list, 0);
        // Splitting with limit -1 keeps trailing empty pieces, so the length is one more than the
        // number of occurrences: "aXbX" splits into "a", "b" and "", so a length of 3 means the
        // words appear twice.
        assertEquals(3, ChatTest.texts(list).split("讲个笑话", -1).length); // the user's words and the answer
        // The backend's chat state for this phone shows an empty queue once the answer is
        // acknowledged; the same text is the assertion's message on failure.
        Host.waitFor(() -> server().contains("\"queue\":[]"));
        assertTrue(server(), server().contains("\"queue\":[]")); // the answer acknowledged
    }

    @Test
    public void spokenWordsGetTheAnswerAndUnheardOnesAHint() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.findViewById(R.id.image_input_or_speak).performLongClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("今天几号")));
        // The latest recognizer gets a results bundle with one phrase, after the audio right was
        // granted and a long press started recognition.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        RecyclerView list = main.findViewById(R.id.main_layout_rl_chatlist);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 2);
        Host.row(list, 0);
        assertEquals(3, ChatTest.texts(list).split("今天几号", -1).length);

        main.findViewById(R.id.image_input_or_speak).performLongClick();
        // A second long press ending in ERROR_NO_MATCH must add the hint text checked below; no
        // backend wait is used before reading it.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        Host.row(list, 0);
        assertTrue(ChatTest.texts(list).contains("没有听清，请再说一遍"));
    }

    private String server() throws Exception {
        return Host.call("GET", "/stub/chat?mobile=" + mobile, null);
    }

    @Test
    public void theDrawerOpensEachScreen() throws Exception {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // items and screens pair by index: each drawer entry must open the activity at the same
        // position in screens.
        int[] items = {R.id.tv_my_smart_devices, R.id.rl_scan, R.id.tv_my_info, R.id.tv_my_setting, R.id.tv_my_feedback, R.id.tv_my_about};
        Class<?>[] screens = {DeviceManagerActivity.class, CaptureActivity.class, AboutMeActivity.class, SetActivity.class,
                LSpeakerListActivity.class, AboutFitmeActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The menu is opened again before each item, and getNextStartedActivity consumes the
            // intent, so each assertion sees only that click's start.
            main.findViewById(R.id.image_menu).performClick();
            main.findViewById(items[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theSpeakerListOpensASpeakerAndTheSetUp() throws Exception {
        // Built on its own: row 0 opens a speaker's settings, and the add card in row 1 opens the
        // new-speaker screen.
        Activity speakers = Robolectric.buildActivity(LSpeakerListActivity.class).setup().get();
        RecyclerView list = speakers.findViewById(R.id.ls_rcv);
        Host.row(list, 0).performClick();
        assertEquals(LSpeakerSetMainActivity.class.getName(), shadowOf(speakers).getNextStartedActivity().getComponent().getClassName());
        Host.row(list, 1).findViewById(R.id.add_newlspeaker_cv).performClick();
        assertEquals(LSpeakerAYAHHOMEActivity.class.getName(), shadowOf(speakers).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theVoiceSwitchIsSavedWithTheProfile() throws Exception {
        CompoundButton voice = main.findViewById(R.id.sb_voice);
        // The switch must start in the stored profile's state and one click must flip the stored
        // flag, so the test holds whatever the seeded user had.
        boolean was = ProfileStorage.loadProfile().is_play_voice();
        assertEquals(was, voice.isChecked());
        voice.performClick();
        assertEquals(!was, ProfileStorage.loadProfile().is_play_voice());
    }

    @Test
    public void theFloatWindowStartsOnlyWithTheOverlayRight() throws Exception {
        // Thanks to setUp's grant, the first screen started FloatWindowService on creation.
        assertEquals(FloatWindowService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(false);
        // Without the right no service starts; the overlay dialog, found by the text in its
        // message, gets its negative button, and after the looper runs float_window is false in
        // the "setting" preferences.
        MainActivity refused = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(refused).getNextStartedService());
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) { // the location right is asked for too
            if (shadowOf((AlertDialog) shown).getMessage().toString().contains("悬浮窗")) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        assertFalse(refused.getSharedPreferences("setting", 0).getBoolean("float_window", true));

        // Restores the preference so the next screen asks again.
        refused.getSharedPreferences("setting", 0).edit().putBoolean("float_window", true).commit();
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) { // the right granted in the system's settings
            // getShownDialogs still holds the earlier screen's dialogs, so only those still
            // showing are answered.
            if (shown.isShowing() && shadowOf((AlertDialog) shown).getMessage().toString().contains("悬浮窗")) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
        // The positive button opened a settings screen for a result; the right is granted and
        // RESULT_CANCELED handed back, yet the service starts, so the screen goes by the right,
        // not the result code.
        Intent settings = shadowOf(granted).getNextStartedActivityForResult().intent;
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(granted).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(FloatWindowService.class.getName(), shadowOf(granted).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aMessageTheServerSendsAgainShowsOnce() throws Exception {
        MessageGet got = new Gson().fromJson("{\"messages\":[{\"message_id\":\"m1\",\"from_message_id\":\"u1\",\"message_type\":\"speech/standard\","
                + "\"create_time\":\"1\",\"message_body\":{\"speech\":\"你好\"}}]}", MessageGet.class);
        RecyclerView list = main.findViewById(R.id.main_layout_rl_chatlist);
        int shown = list.getAdapter().getItemCount();
        // Both deliveries carry message_id m1 and the count grows by one, so a repeated id is
        // shown only once.
        main.onMessage(got);
        main.onMessage(got);
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    /** The share the screen hands to WeChat: the screenshot is kept by the server, which answers its page. */
    @Test
    public void aSharedScreenshotGetsItsPageFromTheServer() throws Exception {
        // A one-element array holds the callback's result, since the anonymous callback can only
        // write through an effectively final local.
        StatusWithUrl[] shared = new StatusWithUrl[1];
        new UploadPresenter(new StatusUrlCallback() {
            public void onResult(StatusWithUrl result) {
                shared[0] = result;
            }

            public void onShareFailed() {
            }
        }).createShare(Base64.encodeToString(new byte[]{1, 2, 3}, Base64.NO_WRAP), "jpg");
        // Three bytes go up base64-encoded with NO_WRAP and "jpg" as the type; the answer must be
        // "success" with a url ending in that extension.
        Host.waitFor(() -> shared[0] != null);
        assertEquals("success", shared[0].getStatus());
        assertTrue(shared[0].getUrl().endsWith(".jpg"));
    }

    @Test
    public void aRowsCardWithFewerRowsThanItsLayoutShows() throws Exception {
        RecyclerView list = main.findViewById(R.id.main_layout_rl_chatlist);
        // The card carries a single row; the test passes if layout succeeds and the row's title
        // shows.
        main.onMessage(new Gson().fromJson("{\"messages\":[{\"message_id\":\"r1\",\"from_message_id\":\"u1\",\"message_type\":\"speech/url_rows_h1_h2\","
                + "\"create_time\":\"1\",\"message_body\":{\"speech\":\"提醒\",\"rows\":[{\"title\":\"吃药\",\"h1\":\"八点\",\"h2\":\"每天\"}]}}]}", MessageGet.class));
        Host.row(list, 0);
        assertTrue(ChatTest.texts(list).contains("吃药"));
    }
}
