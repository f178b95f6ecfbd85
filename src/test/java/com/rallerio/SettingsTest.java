package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;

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
import com.rallerio.view.Activity.WordInputActivity;
import com.rallerio.view.main.NewTabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private String mobile;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
    }

    private void openSettings() throws Exception {
        settings = Host.fromMeTab(R.id.tv_set);
        assertEquals(SettingActivity.class, settings.getClass());
    }

    /** Opens the settings from the Me tab, then the screen its row asks for. */
    private Activity open(int row) throws Exception {
        openSettings();
        settings.findViewById(row).performClick();
        return Host.next(settings, 0);
    }

    @Test
    public void sendsFeedbackAndRefusesAnEmptyText() throws Exception {
        Activity screen = open(R.id.config_wifi_rl);
        assertEquals(SuggestActivity.class, screen.getClass());
        String userId = MainApplication.getInstance().getProfile().getContent().getUser_id();

        screen.findViewById(R.id.button_submit_suggest).performClick();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.edit_suggest)).setText("  More music, please ");
        screen.findViewById(R.id.button_submit_suggest).performClick();
        assertTrue(screen.isFinishing());
        Host.waitFor(() -> "意见提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("意见提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"content\":[\"More music, please\"]}", Host.call("GET", "/stub/feedback?user_id=" + userId, null));
    }

    @Test
    public void opensAboutAndTheAgreementsTheServerNames() throws Exception {
        assertEquals(AboutFitmeActivity.class, open(R.id.lspeaker_desc_rl).getClass());

        Host.waitFor(() -> {
            settings.findViewById(R.id.tv_treaty1).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Activity page = Host.next(settings, 0);
        assertEquals(ChatWebViewActivity.class, page.getClass());
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view_chat)).getLastLoadedUrl();
        assertTrue(Host.call("GET", url.replace("http://127.0.0.1:18080", ""), null).contains("服务协议"));
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        openSettings();
        settings.findViewById(R.id.unbind_lspeaker_tv).performClick();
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
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.img_btn_share).performClick();
        Activity share = Host.next(home, 0);
        assertEquals(ShareActivity.class, share.getClass());

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theWelcomePagerEndsOnTheLoginForm() throws Exception {
        Activity welcome = Robolectric.buildActivity(EnterActivity.class).setup().get();
        Activity login = Host.next(welcome, 2000);
        assertEquals(RegAndLoginActivity.class, login.getClass());
        assertEquals("login", login.getIntent().getStringExtra("dowhat"));
        assertTrue(login.findViewById(R.id.image_login).isShown());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theTextInputReturnsWhatWasTyped() throws Exception {
        Activity input = Robolectric.buildActivity(WordInputActivity.class).setup().get();
        input.findViewById(R.id.image_send).performClick();
        assertFalse(input.isFinishing());
        ((EditText) input.findViewById(R.id.edit_input_word)).setText("play some jazz");
        input.findViewById(R.id.image_send).performClick();

        assertTrue(input.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertEquals("play some jazz", shadowOf(input).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theOlderSettingsSwitchRunsTheFloatWindow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        CompoundButton floatSwitch = set.findViewById(R.id.switch_open_float_window);
        assertTrue(floatSwitch.isChecked());
        floatSwitch.performClick();
        assertEquals(FloatWindowService.class.getName(), shadowOf(set).getNextStoppedService().getComponent().getClassName());
        floatSwitch.performClick();
        Intent started = shadowOf(set).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        assertTrue(set.getSharedPreferences("setting", 0).getBoolean("float_window", false));

        Robolectric.buildService(FloatWindowService.class, started).create();
        WindowManager wm = (WindowManager) set.getApplicationContext().getSystemService(android.content.Context.WINDOW_SERVICE);
        shadowOf(set.getApplication()).clearNextStartedActivities();
        java.util.List<android.view.View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        views.get(views.size() - 1).performClick();
        assertEquals(FloatWindowDialogActivity.class.getName(), shadowOf(set.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
