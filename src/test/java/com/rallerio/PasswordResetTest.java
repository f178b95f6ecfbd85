/*
 * Drives the password-reset flows under Robolectric against a stub server that Host starts before
 * each test. A test seeds a user with POST /stub/user, fills the screens through type, reads the
 * SMS code the stub issued through code, and moves on with click, which returns once a toast
 * appears or the screen starts another activity. Each flow is judged the way a user would judge
 * it: by logging in afresh through loginScreen and logsIn with the old and the new password. Each
 * test works on its own mobile number, so users seeded by one test do not meet another.
 */
package com.rallerio;

import android.app.Activity;
import android.widget.EditText;

import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.ResetPasswordActivity;
import com.rallerio.view.Activity.login.FindPassWord1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the stub server is up before any test seeds users or opens
        // screens.
        Host.startServer();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String code(String mobile) throws Exception {
        // Asks the stub server for the code it issued to the number, so the test can type the real
        // code without an SMS; the number goes into the query string as given.
        return Host.call("GET", "/stub/sms_code?mobile=" + mobile, null);
    }

    /** Clicks, then waits for a toast or for the screen to start another. */
    private static void click(Activity screen, int id) throws Exception {
        // Counts toasts before the click, so that only a new toast ends the wait below and not one
        // left over from an earlier step.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        // Either outcome ends the wait, so callers must check afterwards which one happened, as
        // logsIn does with the started activity.
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts || shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** Logs in on the given login screen; true when it opens the home. */
    private static boolean logsIn(Activity login, String password) throws Exception {
        type(login, R.id.edit_input_password, password);
        click(login, R.id.image_login);
        // Success is the login screen starting another activity; a refused login shows only a
        // toast and starts nothing, so this returns false.
        return shadowOf(login).peekNextStartedActivity() != null;
    }

    private static Activity loginScreen(String mobile) {
        // Builds a fresh login screen on each call, so an activity started by an earlier attempt
        // cannot make logsIn report success.
        Activity login = Robolectric.buildActivity(RegAndLoginActivity.class).setup().get();
        type(login, R.id.edit_input_phone, mobile);
        return login;
    }

    @Test
    public void resetsThePasswordOnOneScreenFromTheLoginScreen() throws Exception {
        Host.call("POST", "/stub/user", "{\"mobile\":\"13600000011\",\"password\":\"old-pass1\"}");
        Activity login = loginScreen("13600000011");
        login.findViewById(R.id.text_modify_password).performClick();
        Activity screen = Host.next(login, 0);
        assertEquals(ResetPasswordActivity.class, screen.getClass());

        type(screen, R.id.edit_input_phone, "13600000011");
        // Waits until the number check has marked the phone view selected before the steps that
        // depend on a known number.
        Host.waitFor(() -> screen.findViewById(R.id.view_phone_is_occupied).isSelected());
        type(screen, R.id.edit_set__new_password, "new-pass1");
        // The code is requested here, before code() reads it back from the stub below.
        click(screen, R.id.text_id_code_send);
        type(screen, R.id.edit_id_code, code("13600000011"));
        click(screen, R.id.image_reset_password);

        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The old password must now fail and the new one succeed, each on its own fresh login
        // screen.
        assertFalse(logsIn(loginScreen("13600000011"), "old-pass1"));
        assertTrue(logsIn(loginScreen("13600000011"), "new-pass1"));
    }

    @Test
    public void resetsThePasswordInThreeStepsThenLogsIn() throws Exception {
        Host.call("POST", "/stub/user", "{\"mobile\":\"13600000012\",\"password\":\"old-pass2\"}");
        Activity step1 = Robolectric.buildActivity(FindPassWord1Activity.class).setup().get();
        type(step1, R.id.phone_number_input, "13600000012");
        click(step1, R.id.btn_get_check_code);
        // Host.next gives the screen that step1 started, so each step opens only after the click
        // before it has led on.
        Activity step2 = Host.next(step1, 0);
        type(step2, R.id.check_code_input, code("13600000012"));
        click(step2, R.id.btn_set_password);
        Activity step3 = Host.next(step2, 0);
        type(step3, R.id.password_input, "new-pass2");
        click(step3, R.id.btn_complete);
        Activity login = Host.next(step3, 0);

        assertEquals(RegAndLoginActivity.class, login.getClass());
        // Finishing the third step opens the login screen with the reset number already filled in.
        assertEquals("13600000012", ((EditText) login.findViewById(R.id.edit_input_phone)).getText().toString());
        assertTrue(logsIn(login, "new-pass2"));
    }

    @Test
    public void anUnknownNumberAndAWrongCodeAreRefused() throws Exception {
        Activity step1 = Robolectric.buildActivity(FindPassWord1Activity.class).setup().get();
        type(step1, R.id.phone_number_input, "13600000099");
        click(step1, R.id.btn_get_check_code);
        // An unregistered number is refused with a toast at the first step.
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        Host.call("POST", "/stub/user", "{\"mobile\":\"13600000013\",\"password\":\"old-pass3\"}");
        type(step1, R.id.phone_number_input, "13600000013");
        click(step1, R.id.btn_get_check_code);
        Activity step2 = Host.next(step1, 0);
        // Picks a code sure to differ from the issued one: 111111 if the stub issued 000000,
        // otherwise 000000.
        type(step2, R.id.check_code_input, code("13600000013").equals("000000") ? "111111" : "000000");
        click(step2, R.id.btn_set_password);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so after a wrong code the flow stays on step two.
        assertNull(shadowOf(step2).peekNextStartedActivity());
    }
}
