package com.rallerio;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallerio.view.Activity.smartDevices.DeviceInfoActivity;
import com.rallerio.view.main.NewTabMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import static java.util.Arrays.asList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private String mobile;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
    }

    private String home() throws Exception {
        return Host.call("GET", "/stub/devices?mobile=" + mobile, null);
    }

    private void seed(String devices) throws Exception {
        Host.call("POST", "/stub/devices?mobile=" + mobile, devices);
    }

    /** The home screen on its smart tab, the device grid showing. */
    private Activity smartTab() throws Exception {
        Activity home = Robolectric.buildActivity(NewTabMainActivity.class).setup().get();
        home.findViewById(R.id.txt_smart).performClick();
        Host.waitFor(() -> home.findViewById(R.id.deivices_rcv) != null);
        return home;
    }

    /** The names the grid's tiles show, in order. */
    private static List<String> tiles(Activity screen) {
        RecyclerView grid = screen.findViewById(R.id.deivices_rcv);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.item_device_command_tv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static void waitForTiles(Activity screen, String... names) throws Exception {
        Host.waitFor(() -> tiles(screen).equals(asList(names)));
        assertEquals(asList(names), tiles(screen));
    }

    /** Clicks the tile at the grid's position (the header is position 0). */
    private static Activity openTile(Activity screen, int position) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.deivices_rcv);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Host.next(screen, 0);
    }

    @Test
    public void theGridShowsTheCacheFirstThenTheServersDevices() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getFilesDir(), "smartDeviceCache.txt"))) {
            out.write("[{\"device_id\":9,\"device_name\":\"旧灯\",\"room\":\"客厅\"}]".getBytes("UTF-8"));
        }
        seed("[{\"device_name\":\"台灯,小灯\",\"room\":\"卧室\"},{\"device_name\":\"空调\",\"room\":\"客厅\"}]");
        Activity home = Robolectric.buildActivity(NewTabMainActivity.class).setup().get();
        home.findViewById(R.id.txt_smart).performClick();
        // the first list the grid shows, before the server answers
        while (home.findViewById(R.id.deivices_rcv) == null || tiles(home).isEmpty()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            System.out.println("DBG " + (home.findViewById(R.id.deivices_rcv) == null ? "-" : tiles(home)) + new File(RuntimeEnvironment.getApplication().getFilesDir(), "smartDeviceCache.txt").length());
        }
        assertEquals(asList("旧灯"), tiles(home));

        waitForTiles(home, "台灯", "空调");
    }

    @Test
    public void theRoomLabelFiltersTheGrid() throws Exception {
        seed("[{\"device_name\":\"台灯\",\"room\":\"卧室\"},{\"device_name\":\"空调\",\"room\":\"客厅\"},{\"device_name\":\"插座\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯", "空调", "插座");

        assertEquals(asList("全部", "卧室", "客厅", "未指定房间"), pickRoom(home, 2));
        waitForTiles(home, "空调");
        assertEquals("客厅", ((TextView) home.findViewById(R.id.device_group_tv)).getText().toString());
        pickRoom(home, 3);
        waitForTiles(home, "插座");
    }

    /** Opens the room label's list and picks the row at index; returns the rows it showed. */
    private static List<String> pickRoom(Activity home, int index) {
        home.findViewById(R.id.device_group_tv).performClick();
        RecyclerView rooms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picker_rcv);
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1080, 2000);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rooms.getChildCount(); i++) {
            items.add(((TextView) rooms.getChildAt(i).findViewById(R.id.item_group_name_tv)).getText().toString());
        }
        rooms.getChildAt(index).performClick();
        return items;
    }

    @Test
    public void aTileOpensTheDevicesPage() throws Exception {
        seed("[{\"device_name\":\"台灯,小灯\",\"room\":\"卧室\",\"device_full_name\":\"彩光灯泡\",\"voice_title\":\"您可以这样说\",\"voice_examples\":\"打开台灯\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯");

        Activity info = openTile(home, 1);
        assertEquals(DeviceInfoActivity.class, info.getClass());
        Host.waitFor(() -> "彩光灯泡".equals(((TextView) info.findViewById(R.id.tv_device_name)).getText().toString()));
        assertEquals("彩光灯泡", ((TextView) info.findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("台灯,小灯", ((TextView) info.findViewById(R.id.tv_choose_device_name)).getText().toString());
        assertEquals("卧室", ((TextView) info.findViewById(R.id.tv_choose_room_name)).getText().toString());
        assertEquals("打开台灯", ((TextView) info.findViewById(R.id.tv_voice_prompt_desc_text)).getText().toString());
    }

    /** The first device the server holds for the user. */
    private JsonObject serverDevice() throws Exception {
        return new Gson().fromJson(home(), JsonObject.class).getAsJsonArray("devices").get(0).getAsJsonObject();
    }

    /** Hands the result that child finished with to the screen that started it. */
    private static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the row at index of a list that reads taps with a gesture detector. */
    private static void tap(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(index);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Activity deviceInfo(Activity home) throws Exception {
        Activity info = openTile(home, 1);
        Host.waitFor(() -> ((TextView) info.findViewById(R.id.tv_device_name)).getText().length() > 0);
        return info;
    }

    @Test
    public void aNewNameIsSavedAndShownInTheGrid() throws Exception {
        seed("[{\"device_name\":\"台灯,小灯\",\"room\":\"卧室\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯");
        Activity info = deviceInfo(home);

        info.findViewById(R.id.device).performClick();
        Activity names = Host.next(info, 0);
        tap(names.findViewById(R.id.rv_device_list), 0);
        Activity edit = Host.next(names, 0);
        ((EditText) edit.findViewById(R.id.et_device_name)).setText("书灯");
        edit.findViewById(R.id.title_right_tv).performClick();
        back(names, edit);
        names.findViewById(R.id.title_back_btn).performClick();
        back(info, names);
        Host.waitFor(() -> "书灯,小灯".equals(serverDevice().get("device_name").getAsString()));
        assertEquals("书灯,小灯", serverDevice().get("device_name").getAsString());

        Host.waitFor(() -> "书灯,小灯".equals(((TextView) info.findViewById(R.id.tv_choose_device_name)).getText().toString()));
        info.findViewById(R.id.title_back_btn).performClick();
        back(home, info);
        waitForTiles(home, "书灯");
    }

    @Test
    public void aRoomPickedFromTheUsersRoomsIsSaved() throws Exception {
        seed("[{\"device_name\":\"台灯\",\"room\":\"卧室\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯");
        Activity info = deviceInfo(home);

        info.findViewById(R.id.room).performClick();
        Activity rooms = Host.next(info, 0);
        RecyclerView list = rooms.findViewById(R.id.rv_room);
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount()); // 客厅 卧室 厨房 书房
        tap(list, 3);
        assertEquals("书房", shadowOf(rooms).getResultIntent().getStringExtra("result"));
        back(info, rooms);
        Host.waitFor(() -> "书房".equals(serverDevice().get("room").getAsString()));
        assertEquals("书房", serverDevice().get("room").getAsString());
        assertEquals("书房", ((TextView) info.findViewById(R.id.tv_choose_room_name)).getText().toString());
    }
}
