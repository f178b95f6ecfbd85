/*
 * Checks the profile screens under Robolectric against the stub server, logged in by Host.logIn
 * before each test. Edits are made on UserInfoActivity and saved with the title's right-hand
 * button. They are then checked by building a second UserInfoActivity and waiting for its sync to
 * fill the fields in. pick drives the wheel popups for sex and birthday. The avatar test goes
 * through UserImgActivity, a faked camera result and the url that the upload returns.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallerio.view.Activity.UserImgActivity;
import com.rallerio.view.Activity.UserInfoActivity;
import com.rallerio.view.widget.wheel.WheelView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.logIn();
    }

    /** Picks the wheel items of the popup that the row opened, then confirms. */
    private void pick(Activity screen, int row, int... items) {
        screen.findViewById(row).performClick();
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        int[] wheels = {R.id.year_wv, R.id.month_wv, R.id.day_wv};
        for (int i = 0; i < items.length; i++) {
            // With one item the sex wheel is set; otherwise the items go to the year, month and
            // day wheels in that order.
            WheelView wheel = (WheelView) popup.getContentView().findViewById(items.length == 1 ? R.id.sex_wv : wheels[i]);
            wheel.setCurrentItem(items[i]);
        }
        // The wheel values are applied only when the popup's sure button is pressed.
        popup.getContentView().findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void editsTheProfileAndTheNextSyncBringsItBack() throws Exception {
        Activity screen = Host.fromMeTab(R.id.user_info);
        assertEquals(UserInfoActivity.class, screen.getClass());
        ((EditText) screen.findViewById(R.id.et_name)).setText("Ann");
        // Sex wheel position 1 comes back as 男 after the reload.
        pick(screen, R.id.sex, 1);
        // The reload below expects 1903年05月06日, so on this popup year position 3 is 1903, month
        // position 4 is May and day position 5 is the 6th.
        pick(screen, R.id.birthday, 3, 4, 5);
        ((EditText) screen.findViewById(R.id.et_family_address)).setText("Home Road 1");
        screen.findViewById(R.id.title_right_tv).performClick();
        // The screen finishing shows the save went through; the reload below relies on the server
        // already holding the new values.
        Host.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());

        Activity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Only the sync fills in sex, so non-empty sex text marks the load as done.
        Host.waitFor(() -> ((TextView) again.findViewById(R.id.tv_sex)).length() > 0);
        assertEquals("Ann", ((TextView) again.findViewById(R.id.et_name)).getText().toString());
        assertEquals("男", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("Home Road 1", ((TextView) again.findViewById(R.id.et_family_address)).getText().toString());
        assertEquals("1903年05月06日", ((TextView) again.findViewById(R.id.tv_birthday)).getText().toString());
    }

    @Test
    public void savingBeforeTheProfileHasLoadedKeepsTheScreenOpen() throws Exception {
        MainApplication.getInstance().getProfile().getContent().setToken("expired"); // the sync is refused
        Activity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Gives the refused sync about a second, 20 rounds of 50 ms, to come back, and idles the
        // main looper each round so its result is handled before the save.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ((EditText) screen.findViewById(R.id.et_name)).setText("Ann");
        screen.findViewById(R.id.title_right_tv).performClick();
        // The profile never loaded, so saving does not finish the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void takesAPhotoForTheAvatarAndTheServerServesItBack() throws Exception {
        Activity info = Host.fromMeTab(R.id.user_info);
        info.findViewById(R.id.icon_change).performClick();
        // Kept so that UserImgActivity's result can later be handed back to info as the answer to
        // this request.
        Intent toImg = shadowOf(info).peekNextStartedActivityForResult().intent;
        Activity screen = Host.next(info, 0);
        assertEquals(UserImgActivity.class, screen.getClass());
        screen.findViewById(R.id.img_more).performClick();
        // Runs the pending fragment transaction, so the bottom dialog can be found by its tag
        // straight away.
        screen.getFragmentManager().executePendingTransactions();
        screen.getFragmentManager().findFragmentByTag("buttom_dialog").getView().findViewById(R.id.tv_photo).performClick();

        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Answers the camera request with a 40 by 30 bitmap in the data extra, the form a camera
        // result without an output file takes.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Host.waitFor(screen::isFinishing);

        // Downloading the returned url and getting 40 by 30 back proves the server stored the
        // uploaded picture.
        String url = shadowOf(screen).getResultIntent().getStringExtra("url");
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            assertEquals(40, served.getWidth());
            assertEquals(30, served.getHeight());
        }
        // saved with the profile, the next sync hands the new url to the avatar screen
        shadowOf(info).receiveResult(toImg, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        ((EditText) info.findViewById(R.id.et_name)).setText("Bob");
        info.findViewById(R.id.title_right_tv).performClick();
        Host.waitFor(info::isFinishing);
        Activity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Host.waitFor(() -> ((TextView) again.findViewById(R.id.et_name)).length() > 0);
        again.findViewById(R.id.icon_change).performClick();
        // The avatar row passes headUrl on to the next screen, so a match with the uploaded url
        // shows the save and the later sync carried it.
        assertEquals(url, shadowOf(again).getNextStartedActivity().getStringExtra("headUrl"));
    }
}
