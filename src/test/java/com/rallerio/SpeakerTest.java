/*
 * Drives the app's speaker screens under Robolectric against the server Host starts and a
 * StandInSpeaker object. Each test logs in, binds speakers through setUp or setUpFrom, then works
 * the drawer, the settings and their sub-screens, and reads back what the drawer or the speaker
 * shows. setUpFrom reports a connected Wi-Fi network and walks the guide, password form and
 * waiting screen. pages waits for the drawer's pager and turns each page into a title@info string,
 * and settings, open and confirm step into the first speaker's settings. StandInSpeaker.nearby is
 * static state that each setUpFrom overwrites, so the helpers that need a bound speaker must run
 * after a set-up.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rallerio.view.Activity.loudspeaker.LSpeakerAYAHHOMEActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerInfoActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerNetWorkingFailureActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerNetWorkingSuccessActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerParamsActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerSetMainActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerSetTimeActivity;
import com.rallerio.view.main.MainDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import speaker.StandInSpeaker;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart speaker: the drawer's speaker pages, Wi-Fi set-up with the stand-in speaker, its settings, unbinding. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {

    /**
     * Runs before each test, so every test starts logged in and with an empty queue of started
     * activities.
     */
    @Before
    public void logIn() throws Exception {
        Host.startServer();
        Host.logIn();
        // getNextStartedActivity removes the intent it returns, so this loop empties the queue.
        // Without it, a screen started during log-in would be what a test's first Host.next or
        // peekNextStartedActivity sees.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the log-in asked for
        }
    }

    /** The phone is on the Wi-Fi; the user sets the speaker nearby up on it from the drawer's add button; returns the last screen. */
    static Activity setUp(String ssid, StandInSpeaker speaker) throws Exception {
        // A fresh drawer on each call; its add button leads into the set-up guide, which Host.next
        // takes from it.
        Activity drawer = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        drawer.findViewById(R.id.btn_add_lspeaker).performClick();
        return setUpFrom(Host.next(drawer, 0), ssid, speaker);
    }

    /**
     * guide must be the set-up guide screen, as checked below. The path runs guide, Wi-Fi form,
     * waiting screen, and the result is whatever the waiting screen starts: the success or the
     * failure screen.
     */
    static Activity setUpFrom(Activity guide, String ssid, StandInSpeaker speaker) throws Exception {
        // Static and read by the set-up flow; null means no speaker in range, as in the failure
        // test. Each call overwrites the previous value.
        StandInSpeaker.nearby = speaker;
        Context app = RuntimeEnvironment.getApplication();
        // An active, connected network of type Wi-Fi; the arguments are detailed state, type,
        // subtype, availability and state.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // getTypeName() reads mTypeName, so this makes checks that go by the type name also see
        // WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android's getSSID() returns a UTF-8 SSID wrapped in double quotes, so home-wifi is held
        // as "home-wifi" with quotes. setsASpeakerUpOnWifi expects the speaker to receive the name
        // without them.
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertTrue(guide instanceof LSpeakerAYAHHOMEActivity);
        guide.findViewById(R.id.ayah_btn_networking).performClick();
        Activity form = Host.next(guide, 0);
        ((EditText) form.findViewById(R.id.et_wifi_pwd)).setText("password1");
        // The password typed into et_wifi_pwd just above is sent along when networking starts.
        form.findViewById(R.id.btn_start_networking).performClick();
        Activity waiting = Host.next(form, 0);
        // Each poll moves the main looper's clock 3 seconds ahead and runs the tasks that fall
        // due, so the app's delayed polling runs without real waiting. peekNextStartedActivity
        // leaves the intent queued, so Host.next below can still take it.
        Host.waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return shadowOf(waiting).peekNextStartedActivity() != null;
        });
        // The success or the failure screen, depending on whether the speaker bound.
        return Host.next(waiting, 0);
    }

    /** The drawer's pages once the speakers have loaded: each page's title, the add page last. */
    static List<String> pages(MainDrawerActivity drawer, int speakers) throws Exception {
        ViewPager pager = drawer.findViewById(R.id.viewpager);
        // Waits until the adapter exists and holds one page per speaker plus the add page; for 2
        // speakers that is 3 pages.
        Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == speakers + 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // instantiateItem is called directly so that every page's view can be read, not only
            // the ones on screen.
            View page = (View) pager.getAdapter().instantiateItem(pager, i);
            // A speaker page becomes title@info, for example FitME 音箱@home-wifi with the SSID as
            // info. The page at index speakers is the add page and is recorded by its fixed label,
            // without its views being read.
            titles.add(i == speakers ? "添加音箱" : ((TextView) page.findViewById(R.id.tv_title)).getText() + "@" + ((TextView) page.findViewById(R.id.tv_info)).getText());
        }
        return titles;
    }

    /**
     * Each call builds and sets up a new drawer activity, so a later call shows the state after
     * earlier changes; the waits in renamesASpeakerAndSetsItsRoom rely on this.
     */
    static MainDrawerActivity drawer() {
        return Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
    }

    /** Opens the first speaker page's settings. */
    static Activity settings() throws Exception {
        MainDrawerActivity drawer = drawer();
        // Waits for exactly one speaker, so this helper fits only tests that bound a single
        // speaker; with two bound, the wait's condition is never met.
        pages(drawer, 1);
        // Page 0 is the first speaker; clicking its view opens that speaker's settings, which are
        // taken from the drawer.
        ViewPager pager = drawer.findViewById(R.id.viewpager);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        return Host.next(drawer, 0);
    }

    /**
     * row is the id of a settings row; clicking it starts the matching sub-screen, which is
     * returned.
     */
    static Activity open(Activity settings, int row) throws Exception {
        settings.findViewById(row).performClick();
        return Host.next(settings, 0);
    }

    /**
     * The last action must have shown a dialog. This presses its confirm button, since unbinding
     * and redoing the network set-up both ask first.
     */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
    }

    @Test
    public void listsTheUsersSpeakers() throws Exception {
        // Each set-up binds one speaker on a different Wi-Fi, so the two pages differ only in the
        // SSID after the @.
        setUp("home-wifi", new StandInSpeaker("FM-A"));
        setUp("study-wifi", new StandInSpeaker("FM-B"));
        // The expected list has the speakers in the order they were set up and the add page last.
        assertEquals(asList("FitME 音箱@home-wifi", "FitME 音箱@study-wifi", "添加音箱"), pages(drawer(), 2));
    }

    @Test
    public void setsASpeakerUpOnWifi() throws Exception {
        StandInSpeaker speaker = new StandInSpeaker("FM-C");
        assertTrue(setUp("home-wifi", speaker) instanceof LSpeakerNetWorkingSuccessActivity);
        // speaker.wifi holds the SSID the speaker was given, without the quotes that getSSID()
        // adds.
        assertEquals("home-wifi", speaker.wifi);
    }

    @Test
    public void showsASpeakersInfo() throws Exception {
        StandInSpeaker speaker = new StandInSpeaker("FM-D");
        setUp("home-wifi", speaker);
        // settings() needs the single speaker bound on the line above.
        Activity info = open(settings(), R.id.lspeaker_info_rl);
        assertTrue(info instanceof LSpeakerInfoActivity);
        // The IP arrives after the screen opens, so the wait comes before the asserts. The other
        // fields are checked against the speaker's id, the set-up SSID and a fixed version.
        Host.waitFor(() -> speaker.ip.equals(((TextView) info.findViewById(R.id.ip_value_tv)).getText().toString()));
        assertEquals(speaker.ip, ((TextView) info.findViewById(R.id.ip_value_tv)).getText().toString());
        assertEquals("FM-D", ((TextView) info.findViewById(R.id.serializable_id_value_tv)).getText().toString());
        assertEquals("home-wifi", ((TextView) info.findViewById(R.id.wifi_value_tv)).getText().toString());
        assertEquals("1.0.3", ((TextView) info.findViewById(R.id.lspeaker_version_value_tv)).getText().toString());
    }

    @Test
    public void renamesASpeakerAndSetsItsRoom() throws Exception {
        setUp("home-wifi", new StandInSpeaker("FM-E"));
        Activity params = open(settings(), R.id.params_desc_rl);
        assertTrue(params instanceof LSpeakerParamsActivity);
        ((EditText) params.findViewById(R.id.lspeaker_another_name_et)).setText("客厅音箱");
        // The room row starts a picker activity. receiveResult hands its result straight back with
        // 客厅 under the key result, as the picker would on OK.
        params.findViewById(R.id.room_name_value_cv).performClick();
        Intent pick = shadowOf(params).getNextStartedActivity();
        shadowOf(params).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", "客厅"));
        // title_right_tv saves. The drawer title then changes to the new name, while the info
        // stays the SSID.
        params.findViewById(R.id.title_right_tv).performClick();
        // Each poll builds a new drawer, so the wait is met only once the name has been saved.
        Host.waitFor(() -> pages(drawer(), 1).get(0).startsWith("客厅音箱"));
        assertEquals("客厅音箱@home-wifi", pages(drawer(), 1).get(0));
        Activity again = open(settings(), R.id.params_desc_rl);
        // Reopening settings and the params screen shows that the room was kept, not only the
        // name.
        Host.waitFor(() -> "客厅".equals(((TextView) again.findViewById(R.id.choose_room_tv)).getText().toString()));
        assertEquals("客厅", ((TextView) again.findViewById(R.id.choose_room_tv)).getText().toString());
    }

    @Test
    public void setsSleepMode() throws Exception {
        setUp("home-wifi", new StandInSpeaker("FM-F"));
        Activity time = open(settings(), R.id.set_timer_rl);
        assertTrue(time instanceof LSpeakerSetTimeActivity);
        // 22:00 is the start time shown before any change; waiting for it shows the screen's
        // values have loaded before they are edited.
        Host.waitFor(() -> "22:00".equals(((TextView) time.findViewById(R.id.start_time_value_tv)).getText().toString()));
        ((CheckBox) time.findViewById(R.id.sleep_mode_cb)).setChecked(true);
        ((LSpeakerSetTimeActivity) time).onTimeSelected("23", "30", 0); // as the time picker hands it back
        time.findViewById(R.id.title_right_tv).performClick();
        // The toast 保存成功 marks the save as done; reopening sooner could read the old values.
        Host.waitFor(() -> "保存成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        Activity again = open(settings(), R.id.set_timer_rl);
        Host.waitFor(() -> ((CheckBox) again.findViewById(R.id.sleep_mode_cb)).isChecked());
        // The assertions expect index 0 in onTimeSelected to mean the start time: start now reads
        // 23:30, and the end keeps 07:00.
        assertEquals("23:30", ((TextView) again.findViewById(R.id.start_time_value_tv)).getText().toString());
        assertEquals("07:00", ((TextView) again.findViewById(R.id.end_time_value_tv)).getText().toString());
    }

    @Test
    public void unbindsASpeaker() throws Exception {
        setUp("home-wifi", new StandInSpeaker("FM-G"));
        Activity settings = settings();
        // Unbinding asks in a dialog; confirm() presses its OK, and settings then finishes.
        settings.findViewById(R.id.unbind_lspeaker_tv).performClick();
        confirm();
        Host.waitFor(settings::isFinishing);
        MainDrawerActivity drawer = drawer();
        // With no speaker left, the drawer shows the add button and hides the pager area.
        Host.waitFor(() -> drawer.findViewById(R.id.btn_add_lspeaker).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.btn_add_lspeaker).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.viewpager_content).getVisibility());
    }

    @Test
    public void redoesTheNetworkSetUp() throws Exception {
        StandInSpeaker speaker = new StandInSpeaker("FM-H");
        setUp("home-wifi", speaker);
        Activity settings = settings();
        // config_wifi_rl asks first. After confirm, the settings screen starts the set-up guide,
        // which setUpFrom checks.
        settings.findViewById(R.id.config_wifi_rl).performClick();
        confirm();
        Activity guide = Host.next(settings, 0);
        // The same speaker on a new Wi-Fi: the drawer still lists one speaker, now showing
        // new-wifi, so the set-up rebinds rather than adding a second page.
        assertTrue(setUpFrom(guide, "new-wifi", speaker) instanceof LSpeakerNetWorkingSuccessActivity);
        assertEquals(asList("FitME 音箱@new-wifi", "添加音箱"), pages(drawer(), 1));
    }

    /** With no speaker in hearing nothing binds: the polls run out and the failure page opens; the speaker stays off the drawer. */
    @Test
    public void setUpWithoutASpeakerFails() throws Exception {
        // Passing null leaves StandInSpeaker.nearby empty, so the waiting screen's polls run out
        // and it starts the failure screen.
        assertTrue(setUp("home-wifi", null) instanceof LSpeakerNetWorkingFailureActivity);
        MainDrawerActivity drawer = drawer();
        // As after unbinding, the add button shows and the pager stays hidden.
        Host.waitFor(() -> drawer.findViewById(R.id.btn_add_lspeaker).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, drawer.findViewById(R.id.viewpager_content).getVisibility());
    }
}
