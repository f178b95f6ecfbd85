/*
 * Covers the settings, about, feedback, logout, sharing, welcome pager and float-window screens
 * against the server that Host starts before each test. Most tests click through the screens,
 * collect the activity each click started through Host.next, and check its class and extras.
 * Effects on the server are read back through stub endpoints. The settings field is set by
 * openSettings and reused by tests that click its rows. The float-window tests share the app's
 * chat message list and count spoken events through ChatTest.Ear registered on EventBus.
 */
package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rallerio.bean.ChatMessage;
import com.rallerio.feature.floatWindow.activity.FloatWindowDialogActivity;
import com.rallerio.feature.floatWindow.service.FloatWindowService;

import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.Activity.AboutFitmeActivity;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.rallerio.view.Activity.EnterActivity;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.SetActivity;
import com.rallerio.view.Activity.SettingActivity;
import com.rallerio.view.Activity.ShareActivity;
import com.rallerio.view.Activity.SuggestActivity;
import com.rallerio.view.main.NewTabMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The account logged in before each test; compared with the phone extra handed to the login
     * screen on logout.
     */
    private String mobile;
    /**
     * The settings screen opened from the Me tab; it stays null until openSettings runs.
     */
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
    }

    private void openSettings() throws Exception {
        // The Me tab's tv_set row must lead to SettingActivity; the class check fails early if it
        // leads anywhere else.
        settings = Host.fromMeTab(R.id.tv_set);
        assertEquals(SettingActivity.class, settings.getClass());
    }

    /** Opens the settings from the Me tab, then the screen its row asks for. */
    private Activity open(int row) throws Exception {
        openSettings();
        settings.findViewById(row).performClick();
        // With 0 passed to Host.next, the screen the row started is collected without waiting.
        return Host.next(settings, 0);
    }

    @Test
    public void sendsFeedbackAndRefusesAnEmptyText() throws Exception {
        // The feedback form sits behind this row; the class assertion below pins that.
        Activity screen = open(R.id.config_wifi_rl);
        assertEquals(SuggestActivity.class, screen.getClass());
        String userId = MainApplication.getInstance().getProfile().getContent().getUser_id();

        // With the text still empty, the submit click must leave the form open.
        screen.findViewById(R.id.button_submit_suggest).performClick();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.edit_suggest)).setText("  More music, please ");
        screen.findViewById(R.id.button_submit_suggest).performClick();
        assertTrue(screen.isFinishing());
        Host.waitFor(() -> "意见提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
        // The stored entry has no surrounding spaces, so the form trims before sending. The
        // one-element list shows that the earlier empty click sent nothing.
        assertEquals("{\"content\":[\"More music, please\"]}", Host.call("GET", "/stub/feedback?user_id=" + userId, null));
    }

    @Test
    public void opensAboutAndTheAgreementsTheServerNames() throws Exception {
        assertEquals(AboutFitmeActivity.class, open(R.id.lspeaker_desc_rl).getClass());

        // The agreement link is clicked until a screen starts, because its target comes from the
        // server and may not have arrived at the first click.
        Host.waitFor(() -> {
            settings.findViewById(R.id.tv_treaty1).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Activity page = Host.next(settings, 0);
        assertEquals(ChatWebViewActivity.class, page.getClass());
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_chat)).getLastLoadedUrl();
        // The loaded address points at the local test server. Stripping its origin leaves a path
        // that Host.call can fetch, so the page body can be checked for the agreement heading.
        assertTrue(Host.call("GET", url.replace("http://127.0.0.1:18080", ""), null).contains("服务协议"));
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        openSettings();
        settings.findViewById(R.id.unbind_lspeaker_tv).performClick();
        // After the dialog is confirmed, the login screen must receive the phone number and the
        // settings screen must finish. The stored profile must also be logged out and the count
        // preference must read 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegAndLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(mobile, login.getStringExtra("phone"));
        assertTrue(settings.isFinishing());
        assertFalse(ProfileStorage.loadProfile().is_login());
        assertEquals(0, PreferenceUtil.getInstance().getInt("count", 0));
    }

    @Test
    public void sharesAScreenshotOfTheHome() throws Exception {
        Activity home = Robolectric.buildActivity(NewTabMainActivity.class).setup().get();
        // Granted before the click, so the share path can go on to a send intent that carries a
        // stream.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.img_btn_share).performClick();
        Activity share = Host.next(home, 0);
        assertEquals(ShareActivity.class, share.getClass());

        // ShareActivity starts a chooser wrapping an ACTION_SEND intent; only the presence of the
        // stream is checked, not its content.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theWelcomePagerEndsOnTheLoginForm() throws Exception {
        Activity welcome = Robolectric.buildActivity(EnterActivity.class).setup().get();
        shadowOf(welcome).clearNextStartedActivities(); // the log-in's own
        // Nothing starts within the 2000 ms given to Host.next, and by then the pager sits on its
        // second page.
        assertNull(Host.next(welcome, 2000));
        ViewPager pager = welcome.findViewById(R.id.viewpager_welcome);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0)); // a touch or a swipe back stays
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // An ACTION_UP 50 ms later and 100 px further right must also not start anything from the
        // last page.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 400, 100, 0));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // After 3500 ms more, the last page leads on its own to the login form in log-in mode, and
        // the welcome screen finishes.
        Activity login = Host.next(welcome, 3500);
        assertEquals(RegAndLoginActivity.class, login.getClass());
        assertEquals("login", login.getIntent().getStringExtra("dowhat"));
        assertTrue(login.findViewById(R.id.image_login).isShown());
        assertTrue(welcome.isFinishing());
    }

    /** The float window over the copied text, as its floating button opens it. */
    private static FloatWindowDialogActivity floatWindow(String copied) {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", copied));
        // The clip is set before the window is built, so the copied text is already there for its
        // content area to pass on.
        return Robolectric.buildActivity(FloatWindowDialogActivity.class).setup().get();
    }

    /** Waits until the float window has shown and spoken an answer of the assistant, and returns it. */
    private static String answer() throws Exception {
        // Ear counts spoken events. It is registered only for this wait, so the count covers this
        // answer alone.
        ChatTest.Ear ear = new ChatTest.Ear();
        EventBus.getDefault().register(ear);
        List<ChatMessage> shown = MainApplication.getInstance().getChatMessages();
        // The wait ends once speech was heard and the last shown message has type 0, which these
        // checks take as the assistant's reply.
        Host.waitFor(() -> ear.heard > 0 && (int) ReflectionHelpers.getField(shown.get(shown.size() - 1), "type") == 0);
        EventBus.getDefault().unregister(ear);
        // Exactly one spoken event is expected; a second would mean the answer was spoken twice.
        assertEquals(1, ear.heard);
        return ReflectionHelpers.getField(shown.get(shown.size() - 1), "content");
    }

    @Test
    public void theFloatWindowAnswersASpokenQuestion() throws Exception {
        FloatWindowDialogActivity window = floatWindow("");
        // Audio permission lets the long press start the recognizer that the next lines feed
        // results to.
        shadowOf(window.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        window.findViewById(R.id.button_input_or_speak).performLongClick();
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("明天天气怎么样")));
        // The recognition result is injected directly through the shadow, so no audio is involved.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertEquals("明天天气怎么样", answer()); // the stand-in dialogue engine answers with what it heard
    }

    @Test
    public void theFloatWindowsEditOpensTheInputWithTheCopiedTextToSend() throws Exception {
        FloatWindowDialogActivity window = floatWindow("讲个笑话");
        // Tapping the content opens the input screen prefilled with the clipboard text.
        window.findViewById(R.id.rl_content).performClick();
        Activity input = Host.next(window, 0);
        assertEquals("讲个笑话", ((EditText) input.findViewById(R.id.edit_input_word)).getText().toString());
        input.findViewById(R.id.image_send).performClick();
        // Host.result hands the input screen's result back to the window, which then sends the
        // words as a question.
        Host.result(window, input);
        assertEquals("讲个笑话", answer());
    }

    @Test
    public void theOlderSettingsSwitchRunsTheFloatWindow() throws Exception {
        // Overlay drawing is allowed up front, and the switch starts checked, as the next
        // assertion shows.
        ShadowSettings.setCanDrawOverlays(true);
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        CompoundButton floatSwitch = set.findViewById(R.id.switch_open_float_window);
        assertTrue(floatSwitch.isChecked());
        // The first click turns the float window off and stops the service. The second click turns
        // it back on, starts the service and stores float_window as true.
        floatSwitch.performClick();
        assertEquals(FloatWindowService.class.getName(), shadowOf(set).getNextStoppedService().getComponent().getClassName());
        floatSwitch.performClick();
        Intent started = shadowOf(set).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        assertTrue(set.getSharedPreferences("setting", 0).getBoolean("float_window", false));

        // The service is created from the started intent so that it adds its floating view to the
        // window manager.
        Robolectric.buildService(FloatWindowService.class, started).create();
        WindowManager wm = (WindowManager) set.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        // Cleared so that the only activity started afterwards is the one the floating view's
        // click opens.
        shadowOf(set.getApplication()).clearNextStartedActivities();
        java.util.List<android.view.View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The most recently added window view is taken as the floating button.
        views.get(views.size() - 1).performClick();
        assertEquals(FloatWindowDialogActivity.class.getName(), shadowOf(set.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
