/*
 * Exercises the login screen against the stub backend. setUp seeds one phone-and-password user and
 * builds a fresh login screen. Each test fills its fields, then uses Host.waitFor to run the main
 * looper until the backend's answer shows up. Results are read from the next started activity, the
 * latest toast and the profile ProfileStorage saved. The QQ path hands a result straight to the
 * login fragment in place of the QQ screen.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.UserInfoActivity;
import com.rallerio.view.main.ScrollMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        // Every test starts from this account, 13800000001 with password secret1, which logIn and
        // the phone check below rely on.
        Host.call("POST", "/stub/user", "{\"mobile\":\"13800000001\",\"password\":\"secret1\"}");
        screen = Robolectric.buildActivity(RegAndLoginActivity.class).setup().get();
    }

    /**
     * Only fills the two fields and clicks login; the backend answers on another thread, so each
     * caller waits for the effect it expects.
     */
    private void logIn(String password) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_input_phone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.edit_input_password)).setText(password);
        screen.findViewById(R.id.image_login).performClick();
    }

    @Test
    public void logsInWithPhoneAndPasswordAndOpensTheHome() throws Exception {
        logIn("secret1");
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still finds it.
        Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScrollMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(ProfileStorage.loadProfile().is_login());
        assertEquals("13800000001", ProfileStorage.loadProfile().getContent().getMobile());
        assertTrue(screen.isFinishing());
        // the next login screen offers the number in its history dropdown
        AutoCompleteTextView phone = Robolectric.buildActivity(RegAndLoginActivity.class).setup().get().findViewById(R.id.edit_input_phone);
        assertEquals("13800000001", phone.getAdapter().getItem(0));
    }

    @Test
    public void anElevenDigitPhoneIsCheckedWithTheServer() throws Exception {
        ((EditText) screen.findViewById(R.id.edit_input_phone)).setText("13800000999");
        // No click is made: typing the number alone is expected to send the check, and 13800000999
        // was never seeded, so the backend's refusal arrives as a toast.
        Host.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_input_phone)).setText("13800000001");
        // The seeded number instead marks the occupied-phone indicator as selected, which the wait
        // polls for.
        Host.waitFor(() -> screen.findViewById(R.id.view_phone_is_occupied).isSelected());
        assertTrue(screen.findViewById(R.id.view_phone_is_occupied).isSelected());
    }

    /** QQ's login screen answers the login fragment for the given QQ user; returns the password the app then holds. */
    private String qqLogIn(Activity login, String openid, String accessToken) throws Exception {
        ((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.fl_reg_and_login).onActivityResult(11101, Activity.RESULT_OK,
                new Intent().putExtra("response", "{\"openid\":\"" + openid + "\",\"access_token\":\"" + accessToken + "\"}"));
        // The fragment in fl_reg_and_login got request code 11101, RESULT_OK and a response extra
        // holding openid and access_token; a successful login then starts the home screen, which
        // this waits for.
        Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ScrollMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ProfileStorage.loadProfile().is_login());
        return ProfileStorage.loadProfile().getPassword();
    }

    @Test
    public void logsInWithQqAndTheSameQqUserKeepsItsAccount() throws Exception {
        // Logging in twice with the same openid but a different access_token must yield the same
        // stored password, which shows the second login reused the first one's account.
        String password = qqLogIn(screen, "qq-openid-1", "token-a");
        assertEquals(password, qqLogIn(Robolectric.buildActivity(RegAndLoginActivity.class).setup().get(), "qq-openid-1", "token-b"));
        assertNotNull(ProfileStorage.loadProfile().getContent().getUser_id()); // the server's, which the profile screen loads and saves by
        Activity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ((EditText) me.findViewById(R.id.et_name)).setText("Q");
        // The test expects saving through title_right_tv to finish the screen; the wait covers the
        // backend round trip.
        me.findViewById(R.id.title_right_tv).performClick();
        Host.waitFor(me::isFinishing);
        assertTrue(me.isFinishing());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        logIn("wrong-password");
        Host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the profile logged out and the login screen open.
        assertFalse(ProfileStorage.loadProfile().is_login());
        assertFalse(screen.isFinishing());
    }
}
