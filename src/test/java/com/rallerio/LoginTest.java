package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.main.ScrollMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.call("POST", "/stub/user", "{\"mobile\":\"13800000001\",\"password\":\"secret1\"}");
        screen = Robolectric.buildActivity(RegAndLoginActivity.class).setup().get();
    }

    private void logIn(String password) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_input_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.edit_input_password)).setText(password);
        screen.findViewById(R.id.image_login).performClick();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheHome() throws Exception {
        logIn("secret1");
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScrollMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ProfileStorage.loadProfile().is_login());
        assertEquals("13800000001", ProfileStorage.loadProfile().getContent().getMobile());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        logIn("wrong-password");
        Host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ProfileStorage.loadProfile().is_login());
        assertFalse(screen.isFinishing());
    }
}
