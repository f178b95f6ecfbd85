package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.Activity.AboutFitmeActivity;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.SettingActivity;
import com.rallerio.view.Activity.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        settings = Host.fromMeTab(R.id.tv_set);
        assertEquals(SettingActivity.class, settings.getClass());
    }

    private Activity open(int row) throws Exception {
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
        settings.findViewById(R.id.unbind_lspeaker_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegAndLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(mobile, login.getStringExtra("phone"));
        assertTrue(settings.isFinishing());
        assertFalse(ProfileStorage.loadProfile().is_login());
        assertEquals(0, PreferenceUtil.getInstance().getInt("count", 0));
    }
}
