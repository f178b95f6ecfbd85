/*
 * Builds the splash screen and gets the next screen from Host.next with a 600 ms wait. It then
 * checks that the splash is finishing and that the login form opened with the phone and password
 * fields and the login button showing.
 */
package com.rallerio;

import android.app.Activity;
import android.view.View;

import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromSplashToTheLoginForm() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = Host.next(splash, 600);

        assertTrue(splash.isFinishing());
        assertEquals(RegAndLoginActivity.class, login.getClass());
        for (int id : new int[]{R.id.edit_input_phone, R.id.edit_input_password, R.id.image_login}) {
            assertTrue(login.findViewById(id).isShown());
        }
        // On a fresh login screen, before anything is typed, the login button is shown but
        // disabled.
        assertTrue(!login.findViewById(R.id.image_login).isEnabled());
    }
}
