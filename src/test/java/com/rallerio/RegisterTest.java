/*
 * Checks registration on RegAndLoginActivity opened with dowhat set to register, against the stub
 * server that setUp starts before each test. askCode takes the screen up to the point where a code
 * has been asked for. The tests then either finish registering with the stub's code or expect a
 * registered number to be turned away.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        screen = Robolectric.buildActivity(RegAndLoginActivity.class, new Intent().putExtra("dowhat", "register")).setup().get();
    }

    /** Types the phone, waits for the server's check, types the password and asks for the code. */
    private void askCode(String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_input_phone)).setText(mobile);
        // Stops waiting on whichever comes first: a toast, as a taken number gets, or the phone
        // view marked selected.
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0 || screen.findViewById(R.id.view_phone_is_occupied).isSelected());
        ((EditText) screen.findViewById(R.id.edit_set_password)).setText("secret2");
        screen.findViewById(R.id.image_get_id_code).performClick();
        // Only a second toast counts here, because the first wait may already have seen one;
        // otherwise the code input row becoming visible means a code was sent.
        Host.waitFor(() -> ShadowToast.shownToastCount() > 1 || screen.findViewById(R.id.rl_id_code_input).isShown());
    }

    @Test
    public void registersWithPhonePasswordAndTheSmsCode() throws Exception {
        askCode("13900000002");
        ((EditText) screen.findViewById(R.id.edit_id_code)).setText(Host.call("GET", "/stub/sms_code?mobile=13900000002", null));
        screen.findViewById(R.id.image_id_code_start).performClick();
        // Registering starts the main screen, so a started activity ends the wait.
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(ScrollMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registering also leaves the stored profile logged in under the new number.
        assertTrue(ProfileStorage.loadProfile().is_login());
        assertEquals("13900000002", ProfileStorage.loadProfile().getContent().getMobile());
    }

    @Test
    public void aRegisteredNumberIsRefused() throws Exception {
        Host.call("POST", "/stub/user", "{\"mobile\":\"13900000003\",\"password\":\"secret1\"}");
        askCode("13900000003");

        assertEquals("手机号已被占用", ShadowToast.getTextOfLatestToast());
        // The code input row stays gone, so the flow cannot go on with a taken number.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_id_code_input).getVisibility());
    }
}
