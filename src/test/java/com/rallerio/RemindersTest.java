/*
 * Checks the alarm, reminder and memo screens reached from the Me tab, under Robolectric against
 * the stub server, logged in as the user whose user_id setUp reads from the profile. seed stores
 * an item for that user through the stub, and held reads back what the server holds. Each test
 * seeds, drives the screens, then compares the server's state with the lists. open builds the home
 * screen, switches to the Me tab and follows a row to its screen. row waits for a list position to
 * be laid out, and confirm presses the sure button on the latest dialog.
 */
package com.rallerio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.view.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarms, reminders and memos from the Me tab, against what the stub server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private String userId;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.logIn();
        // Read after logIn, so every seed and every read is tied to the logged-in user.
        userId = MainApplication.getInstance().getProfile().getContent().getUser_id();
    }

    private String seed(String kind, String fields) throws Exception {
        String answer = Host.call("POST", "/stub/" + kind, "{\"user_id\":\"" + userId + "\"," + fields + "}");
        // The stub answers with the new item's id under kind + "_id", for example clock_id when
        // kind is clock.
        return JsonParser.parseString(answer).getAsJsonObject().get(kind + "_id").getAsString();
    }

    private JsonArray held(String kind) throws Exception {
        // The stub answers with a JSON array of that kind's items for the user.
        return JsonParser.parseString(Host.call("GET", "/stub/" + kind + "?user_id=" + userId, null)).getAsJsonArray();
    }

    /** The screen that the Me tab's row opens, once what the row shows is on it. */
    private Activity open(int meRow, int shown) throws Exception {
        Activity home = Robolectric.buildActivity(NewTabMainActivity.class).setup().get();
        home.findViewById(R.id.txt_my).performClick();
        // The Me tab's row may not exist right after the tab is switched, so the test waits until
        // it can be found.
        Host.waitFor(() -> home.findViewById(meRow) != null);
        home.findViewById(meRow).performClick();
        Activity screen = Host.next(home, 0);
        // Waits for the view that shows loaded content, so callers read the lists only after the
        // screen has shown them.
        Host.waitFor(() -> screen.findViewById(shown).isShown());
        return screen;
    }

    /** The row at the position, laid out. */
    private View row(Activity screen, int list, int position) throws Exception {
        RecyclerView recycler = screen.findViewById(list);
        // A position has a view holder only once it is laid out, so reading before that would give
        // null.
        Host.waitFor(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Acts on the latest dialog, so it must follow straight after the click that opened it.
        dialog.findViewById(R.id.sure_btn).performClick();
    }

    private String alarm(String status) throws Exception {
        // Seeds a 7:30 morning alarm on cycle days 0 to 4 with clock_date one hour (3600000 ms)
        // from now, giving each alarm test the same single item.
        return seed("clock", "\"clock_time\":\"7:30\",\"clock_interval\":\"上午\",\"clock_status\":\"" + status
                + "\",\"clock_cycle_date\":[0,1,2,3,4],\"clock_date\":\"" + (System.currentTimeMillis() + 3600000) + "\"");
    }

    @Test
    public void twelveOClockCountsAsTheStartOfItsHalfDay() throws Exception {
        // Each string ends clock_time and opens clock_interval, so the loop seeds 1:00 下午, 12:10
        // 下午 and 12:30 上午.
        for (String time : new String[]{"1:00\",\"clock_interval\":\"下午", "12:10\",\"clock_interval\":\"下午", "12:30\",\"clock_interval\":\"上午"}) {
            seed("clock", "\"clock_time\":\"" + time + "\",\"clock_status\":\"on\",\"clock_cycle_date\":[0],\"clock_date\":\""
                    + (System.currentTimeMillis() + 3600000) + "\"");
        }
        Activity screen = open(R.id.tv_alarm_clock, R.id.rl_list);
        // 12 counts as the start of its half day: 12:30 上午 is 0:30, ahead of 12:10 下午 at 12:10,
        // ahead of 1:00 下午 at 13:00.
        assertEquals("12:30", text(row(screen, R.id.slide_rcv, 0), R.id.tv_time));
        assertEquals("12:10", text(row(screen, R.id.slide_rcv, 1), R.id.tv_time));

        row(screen, R.id.slide_rcv, 0).performClick();
        Activity edit = Host.next(screen, 0);
        // The edit screen shows that first alarm as 上午 0:30, with 12 turned into 0.
        assertEquals("上午 0:30", text(edit.getWindow().getDecorView(), R.id.tv_clock_time));
    }

    @Test
    public void listsTheUsersAlarms() throws Exception {
        alarm("on");
        Activity screen = open(R.id.tv_alarm_clock, R.id.rl_list);

        View row = row(screen, R.id.slide_rcv, 0);
        assertEquals("7:30", text(row, R.id.tv_time));
        // Cycle days 0 to 4 show as the working-day label, after the interval and two spaces.
        assertEquals("上午  工作日", text(row, R.id.tv_desc));
        assertTrue(((CheckBox) row.findViewById(R.id.alarm_clock_cb)).isChecked());
    }

    @Test
    public void theSwitchTurnsAnAlarmOff() throws Exception {
        alarm("on");
        Activity screen = open(R.id.tv_alarm_clock, R.id.rl_list);
        row(screen, R.id.slide_rcv, 0).findViewById(R.id.alarm_clock_cb).performClick();

        // Waits first until the server holds the alarm as off, then until the redrawn row shows
        // the switch unchecked.
        Host.waitFor(() -> "off".equals(held("clock").get(0).getAsJsonObject().get("clock_status").getAsString()));
        assertEquals("off", held("clock").get(0).getAsJsonObject().get("clock_status").getAsString());
        // The row is fetched again inside the wait because the list may rebind it after the
        // change.
        Host.waitFor(() -> !((CheckBox) row(screen, R.id.slide_rcv, 0).findViewById(R.id.alarm_clock_cb)).isChecked());
        assertTrue(!((CheckBox) row(screen, R.id.slide_rcv, 0).findViewById(R.id.alarm_clock_cb)).isChecked());
    }

    @Test
    public void deletesAnAlarm() throws Exception {
        alarm("on");
        Activity screen = open(R.id.tv_alarm_clock, R.id.rl_list);
        // In edit mode the delete icon reveals a delete button, and pressing that button removes
        // the alarm.
        screen.findViewById(R.id.tv_edit).performClick();
        row(screen, R.id.slide_rcv, 0).findViewById(R.id.img_delete).performClick();
        row(screen, R.id.slide_rcv, 0).findViewById(R.id.tv_delete).performClick();

        // The empty-list view appears once the last alarm is gone.
        Host.waitFor(() -> screen.findViewById(R.id.default_rl).isShown());
        assertTrue(screen.findViewById(R.id.default_rl).isShown());
        assertEquals(0, held("clock").size());
    }

    @Test
    public void editsAnAlarmsTimeAndRepeatDays() throws Exception {
        alarm("on");
        Activity screen = open(R.id.tv_alarm_clock, R.id.rl_list);
        row(screen, R.id.slide_rcv, 0).performClick();
        Activity edit = Host.next(screen, 0);

        edit.findViewById(R.id.tv_clock_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.hour_wv)).setCurrentItem(20);
        ((WheelView) picker.getContentView().findViewById(R.id.minute_wv)).setCurrentItem(15);
        picker.getContentView().findViewById(R.id.sure_btn).performClick();
        assertEquals("下午 8:15", text(edit.getWindow().getDecorView(), R.id.tv_clock_time));

        edit.findViewById(R.id.tv_clock_repeat).performClick();
        Intent asked = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity repeat = Host.next(edit, 0);
        repeat.findViewById(R.id.tv_everyday).performClick();
        repeat.findViewById(R.id.img_back).performClick();
        // The repeat screen's result is handed to edit as the answer to edit's own request, so the
        // repeat label updates.
        shadowOf(edit).receiveResult(asked, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertEquals("每天", text(edit.getWindow().getDecorView(), R.id.tv_clock_repeat));

        edit.findViewById(R.id.title_right_tv).performClick();
        Host.waitFor(edit::isFinishing);
        JsonObject clock = held("clock").get(0).getAsJsonObject();
        assertEquals("8:15", clock.get("clock_time").getAsString());
        assertEquals("下午", clock.get("clock_interval").getAsString());
        // Every day is stored as all seven cycle days.
        assertEquals(7, clock.get("clock_cycle_date").getAsJsonArray().size());
        assertTrue(edit.isFinishing());
    }

    private void remind(String content, long date) throws Exception {
        // Only the date differs between the seeded reminders: one day (86400000 ms) ahead lands in
        // to-do, one day back lands in done.
        seed("remind", "\"remind_content\":\"" + content + "\",\"remind_time\":\"10:00\",\"remind_date\":\"" + date + "\"");
    }

    @Test
    public void listsRemindersAsToDoAndDone() throws Exception {
        remind("开会", System.currentTimeMillis() + 86400000);
        remind("跑步", System.currentTimeMillis() - 86400000);
        Activity screen = open(R.id.tv_remind, R.id.content_rl);

        assertEquals("开会", text(row(screen, R.id.rcv_todo, 0), R.id.tv_content));
        assertEquals("跑步", text(row(screen, R.id.rcv_done, 0), R.id.tv_content));
        // Only the future reminder is in the to-do list.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rcv_todo)).getAdapter().getItemCount());
    }

    @Test
    public void deletesAReminderOnConfirm() throws Exception {
        remind("开会", System.currentTimeMillis() + 86400000);
        Activity screen = open(R.id.tv_remind, R.id.content_rl);
        screen.findViewById(R.id.tv_edit).performClick();
        row(screen, R.id.rcv_todo, 0).findViewById(R.id.tv_delete).performClick();
        // Delete asks first; the reminder is removed only when the dialog's sure button is
        // pressed.
        confirm();

        Host.waitFor(() -> screen.findViewById(R.id.default_rl).isShown());
        assertEquals(0, held("remind").size());
    }

    @Test
    public void listsMemosNewestFirst() throws Exception {
        // The memos are seeded oldest first, so the reversed order on screen shows the list sorts
        // by memo_create_time and not by insertion.
        seed("memo", "\"memo_content\":\"门票300\",\"memo_create_time\":\"2026-01-01 09:00:00\"");
        seed("memo", "\"memo_content\":\"买礼物\",\"memo_create_time\":\"2026-02-01 09:00:00\"");
        Activity screen = open(R.id.tv_memorandum, R.id.content_rl);

        assertEquals("买礼物", text(row(screen, R.id.slid_rcy_memorandum, 0), R.id.tv_content));
        assertEquals("门票300", text(row(screen, R.id.slid_rcy_memorandum, 1), R.id.tv_content));
    }

    private Activity editMemo(String text) throws Exception {
        seed("memo", "\"memo_content\":\"门票300\"");
        Activity screen = open(R.id.tv_memorandum, R.id.content_rl);
        row(screen, R.id.slid_rcy_memorandum, 0).performClick();
        Activity edit = Host.next(screen, 0);
        assertEquals("门票300", ((EditText) edit.findViewById(R.id.et_memo)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_memo)).setText(text);
        // Leaving by the back arrow is what stores the edit; callers read the server after this
        // returns.
        edit.findViewById(R.id.img_back).performClick();
        Host.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());
        return edit;
    }

    @Test
    public void theBackArrowSavesAnEditedMemo() throws Exception {
        editMemo("门票350");
        assertEquals("门票350", held("memo").get(0).getAsJsonObject().get("memo_content").getAsString());
    }

    @Test
    public void deletesAMemoOnConfirm() throws Exception {
        seed("memo", "\"memo_content\":\"门票300\"");
        Activity screen = open(R.id.tv_memorandum, R.id.content_rl);
        screen.findViewById(R.id.tv_edit).performClick();
        row(screen, R.id.slid_rcy_memorandum, 0).findViewById(R.id.tv_delete).performClick();
        confirm();

        Host.waitFor(() -> screen.findViewById(R.id.default_rl).isShown());
        assertEquals(0, held("memo").size());
    }

    /** Rules: a blank memo is deleted, not saved; a user sees none of another user's alarms. */
    @Test
    public void blankMemoIsDeletedAndListsKeepToTheirUser() throws Exception {
        // Makes a second user whose number is 139 followed by eight digits taken from the clock;
        // for example, nanoTime 123456789012345 gives 123456789012 % 100000000 = 56789012, so the
        // number is 13956789012.
        String other = Host.call("POST", "/stub/user", "{\"mobile\":\"" + String.format("139%08d", System.nanoTime() / 1000 % 100000000) + "\",\"password\":\"p1\"}");
        Host.call("POST", "/stub/clock", "{\"clock_time\":\"9:00\",\"clock_interval\":\"上午\",\"clock_cycle_date\":[0],\"user_id\":"
                + JsonParser.parseString(other).getAsJsonObject().get("user_id") + "}");
        alarm("on");
        Activity screen = open(R.id.tv_alarm_clock, R.id.rl_list);
        assertEquals("7:30", text(row(screen, R.id.slide_rcv, 0), R.id.tv_time));
        // One row, the user's own 7:30 alarm, so the other user's 9:00 alarm is not listed.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.slide_rcv)).getAdapter().getItemCount());

        editMemo("  ");
        // Saving blank text removes the memo instead of storing the spaces.
        assertEquals(0, held("memo").size());
    }
}
