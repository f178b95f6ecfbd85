/*
 * Robolectric tests of the smart-device features, run against the stub server. They cover the
 * device grid with its offline cache and room filter, a device's page with name and room edits,
 * binding and unbinding a brand, voice commands sent through BLLet.Controller, and the BLLet
 * account login with its family sync. The stub's /stub/devices endpoint serves as both the seed
 * (POST) and the record read back (GET) of a user's devices, brands, accounts, controls and
 * readings, keyed by the mobile setUp logs in with. open pulls the wanted screen from a parent's
 * started intents, and back hands a closed child's result to its parent.
 */
package com.rallerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.view.Activity.smartDevices.AddDeviceActivity;
import com.rallerio.view.Activity.smartDevices.BLAccountManagerActivity;
import com.rallerio.view.Activity.smartDevices.BLLoginActivity;
import com.rallerio.view.Activity.smartDevices.BLSelectFamilyGroupActivity;
import com.rallerio.view.Activity.smartDevices.DeviceInfoActivity;
import com.rallerio.view.Activity.smartDevices.DeviceMainConfigBLActivity;
import com.rallerio.view.Activity.smartDevices.DeviceNameActivity;
import com.rallerio.view.Activity.smartDevices.DeviceNameChooseActivity;
import com.rallerio.view.Activity.smartDevices.DeviceNameEditActivity;
import com.rallerio.view.Activity.smartDevices.LoginWebViewActivity;
import com.rallerio.view.Activity.smartDevices.RoomSetActivity;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.view.main.ScrollMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart devices: the grid, a device's page, brands and their accounts, control by voice. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * The logged-in user's mobile, which keys every stub call in this class.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
    }

    private String home() throws Exception {
        // The stub's JSON record for this user; serverDevice, brandStatus and the tests parse
        // fields such as devices, brands, accounts, controls and environment out of it.
        return Host.call("GET", "/stub/devices?mobile=" + mobile, null);
    }

    private void seed(String devices) throws Exception {
        Host.call("POST", "/stub/devices?mobile=" + mobile, devices);
    }

    /** The home screen on its smart tab, the device grid showing. */
    private Activity smartTab() throws Exception {
        // Each call builds a new home activity, so calling smartTab again reloads the grid from
        // the cache or the server.
        Activity home = Robolectric.buildActivity(NewTabMainActivity.class).setup().get();
        home.findViewById(R.id.txt_smart).performClick();
        Host.waitFor(() -> home.findViewById(R.id.deivices_rcv) != null);
        return home;
    }

    /** Lays the list out on a phone-sized screen, so that its rows exist. */
    private static RecyclerView lay(RecyclerView list) {
        list.requestLayout();
        // RecyclerView creates its row views only during layout; the exact 1080 by 5000 pixel size
        // is tall enough that every row of these short lists exists as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** The names the grid's tiles show, in order. */
    private static List<String> tiles(Activity screen) {
        RecyclerView grid = lay(screen.findViewById(R.id.deivices_rcv));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Rows without item_device_command_tv, such as the grid's header, are skipped, so
            // names holds only tile names in grid order.
            TextView name = grid.getChildAt(i).findViewById(R.id.item_device_command_tv);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static void waitForTiles(Activity screen, String... names) throws Exception {
        // The comparison is ordered and exact, so an extra, missing or reordered tile keeps the
        // wait going.
        Host.waitFor(() -> tiles(screen).equals(asList(names)));
        assertEquals(asList(names), tiles(screen));
    }

    /** Starts the screen of that type that from asked for, passing over what other screens were started before. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent[] found = {null};
        Host.waitFor(() -> {
            // Drains the parent's started intents one by one until a match appears; each
            // non-matching intent is consumed and dropped. If from started A and then B and B is
            // asked for, A is lost, so screens must be fetched in the order they were started.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        assertTrue(type + " not started", found[0] != null);
        // The matching intent is used to build the child, so the child sees the same extras the
        // app passed.
        return Robolectric.buildActivity(type, found[0]).setup().get();
    }

    /** Clicks the tile at the grid's position (the header is position 0). */
    private static DeviceInfoActivity openTile(Activity screen, int position) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.deivices_rcv);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return open(screen, DeviceInfoActivity.class);
    }

    @Test
    public void theGridShowsTheCachedDevicesOfflineAndTheServersOnline() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "smartDeviceCache.txt");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // A cache holding one device that the server does not have, so its tile can only come
            // from the file.
            out.write("[{\"device_id\":9,\"device_name\":\"旧灯\",\"room\":\"客厅\"}]".getBytes("UTF-8"));
        }
        seed("[{\"device_name\":\"台灯,小灯\",\"room\":\"卧室\"},{\"device_name\":\"空调\",\"room\":\"客厅\"}]");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // No active network makes the grid read the cache; the real network info is kept to
        // restore it below.
        shadowOf(net).setActiveNetworkInfo(null);
        waitForTiles(smartTab(), "旧灯");

        shadowOf(net).setActiveNetworkInfo(online);
        // Tiles show only the part of device_name before the comma: 台灯,小灯 shows as 台灯. Once
        // online, the cache file is rewritten with the server's list.
        waitForTiles(smartTab(), "台灯", "空调");
        assertTrue(new String(java.nio.file.Files.readAllBytes(cache.toPath()), "UTF-8").contains("台灯,小灯"));
    }

    @Test
    public void theRoomLabelFiltersTheGrid() throws Exception {
        seed("[{\"device_name\":\"台灯\",\"room\":\"卧室\"},{\"device_name\":\"空调\",\"room\":\"客厅\"},{\"device_name\":\"插座\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯", "空调", "插座");

        // The room list is 全部, then each room in the order its devices were seeded, then 未指定房间 for
        // devices with no room. Index 2 picks 客厅, leaving 空调, and index 3 then leaves only the
        // roomless 插座.
        assertEquals(asList("全部", "卧室", "客厅", "未指定房间"), pickRoom(home, 2));
        waitForTiles(home, "空调");
        assertEquals("客厅", ((TextView) home.findViewById(R.id.device_group_tv)).getText().toString());
        pickRoom(home, 3);
        waitForTiles(home, "插座");
    }

    /** Opens the room label's list and picks the row at index; returns the rows it showed. */
    private static List<String> pickRoom(Activity home, int index) {
        home.findViewById(R.id.device_group_tv).performClick();
        // The room list is shown in a popup window, found as the application's latest one and laid
        // out so its rows exist.
        RecyclerView rooms = lay(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picker_rcv));
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rooms.getChildCount(); i++) {
            items.add(((TextView) rooms.getChildAt(i).findViewById(R.id.item_group_name_tv)).getText().toString());
        }
        rooms.getChildAt(index).performClick();
        return items;
    }

    @Test
    public void aTileOpensTheDevicesPage() throws Exception {
        // device_full_name becomes the page title, the whole comma-joined device_name fills
        // tv_choose_device_name, and voice_examples fills the voice prompt.
        seed("[{\"device_name\":\"台灯,小灯\",\"room\":\"卧室\",\"device_full_name\":\"彩光灯泡\",\"voice_title\":\"您可以这样说\",\"voice_examples\":\"打开台灯\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯");

        Activity info = openTile(home, 1);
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
        // Plays the child's result code and result intent back to the parent as a result for the
        // child's own intent, as if the child had closed.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the row at index of a list that reads taps with a gesture detector. */
    private static void tap(RecyclerView list, int index) {
        View row = lay(list).getChildAt(index);
        long now = SystemClock.uptimeMillis();
        // The touch point sits 5 pixels inside the row's top-left corner, and the down and up
        // events are 10 ms apart, which the list's gesture detector reads as a tap where
        // performClick would not be seen.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private Activity deviceInfo(Activity home) throws Exception {
        Activity info = openTile(home, 1);
        // A non-empty title shows the page has loaded its device.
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
        Activity names = open(info, DeviceNameActivity.class);
        // Row 0 of the name list is the first alias, 台灯; renaming it to 书灯 changes only that part,
        // so the stored name becomes 书灯,小灯.
        tap(names.findViewById(R.id.rv_device_list), 0);
        Activity edit = open(names, DeviceNameEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_device_name)).setText("书灯");
        edit.findViewById(R.id.title_right_tv).performClick();
        // Results are played back innermost first: the edit screen to the name list, then the name
        // list, after its back button, to the device page.
        back(names, edit);
        names.findViewById(R.id.title_back_btn).performClick();
        back(info, names);
        Host.waitFor(() -> "书灯,小灯".equals(serverDevice().get("device_name").getAsString()));
        assertEquals("书灯,小灯", serverDevice().get("device_name").getAsString());

        Host.waitFor(() -> "书灯,小灯".equals(((TextView) info.findViewById(R.id.tv_choose_device_name)).getText().toString()));
        info.findViewById(R.id.title_back_btn).performClick();
        // Closing the device page and handing its result to home lets the grid show the new first
        // alias.
        back(home, info);
        waitForTiles(home, "书灯");
    }

    @Test
    public void aNameMustBeFewChineseCharactersAndNotTaken() throws Exception {
        // all_device_name lists every alias, device_name is the one being edited, and
        // device_name_count says how many aliases there are.
        Intent intent = new Intent().putExtra("all_device_name", "台灯,小灯").putExtra("device_name", "台灯").putExtra("device_name_flag", 0);
        Activity edit = start(DeviceNameEditActivity.class, intent.putExtra("device_name_count", 2));
        for (String name : new String[]{"lamp", "一二三四五六", "小灯"}) {
            ((EditText) edit.findViewById(R.id.et_device_name)).setText(name);
            edit.findViewById(R.id.title_right_tv).performClick();
            // The assertion message is the name tried: lamp (not Chinese) and 一二三四五六 (six
            // characters) break the at-most-five-Chinese rule, while 小灯 is another alias already
            // in all_device_name.
            assertEquals(name, "小灯".equals(name) ? "设备名重复" : "只支持中文字符且不超过5个汉字", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(!edit.isFinishing());
    }

    @Test
    public void aRoomPickedFromTheUsersRoomsIsSaved() throws Exception {
        seed("[{\"device_name\":\"台灯\",\"room\":\"卧室\"}]");
        Activity home = smartTab();
        waitForTiles(home, "台灯");
        Activity info = deviceInfo(home);

        info.findViewById(R.id.room).performClick();
        Activity rooms = open(info, RoomSetActivity.class);
        RecyclerView list = rooms.findViewById(R.id.rv_room);
        Host.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount()); // 客厅 卧室 厨房 书房
        // Row 3 is 书房; the choice goes back under the result extra and is then saved to the
        // server.
        tap(list, 3);
        assertEquals("书房", shadowOf(rooms).getResultIntent().getStringExtra("result"));
        back(info, rooms);
        Host.waitFor(() -> "书房".equals(serverDevice().get("room").getAsString()));
        assertEquals("书房", serverDevice().get("room").getAsString());
        assertEquals("书房", ((TextView) info.findViewById(R.id.tv_choose_room_name)).getText().toString());
    }

    /** The smart tab's "+" popup, its add-device row, then the brand at index of the brand list. */
    private Activity brandPage(Activity home, int index) throws Exception {
        home.findViewById(R.id.smart_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_device_add).performClick();
        // The "+" popup's add row opens the brand list, which holds 3 brands once loaded.
        Activity brands = open(home, AddDeviceActivity.class);
        RecyclerView list = brands.findViewById(R.id.device_brand_rcv);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 3);
        lay(list).getChildAt(index).performClick();
        Activity page = open(brands, DeviceMainConfigBLActivity.class);
        // The brand page keeps its loaded intro in the private field introduction; reading it by
        // reflection is how the test knows the page has its data.
        Field introduction = page.getClass().getDeclaredField("introduction"); // the brand's page has loaded
        introduction.setAccessible(true);
        Host.waitFor(() -> introduction.get(page) != null);
        return page;
    }

    private String brandStatus(String brand) throws Exception {
        // A brand counts as bound exactly when its id is a key of the stub's brands object.
        return new Gson().fromJson(home(), JsonObject.class).getAsJsonObject("brands").has(brand) ? "bound" : "unbound";
    }

    @Test
    public void aBrandIsBoundOnItsSignInPageAndItsDevicesJoinTheGrid() throws Exception {
        Activity home = smartTab();
        Activity page = brandPage(home, 1);
        // Brand row 1 is the brand the stub keys as 2.
        assertEquals("Yeelight", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());

        page.findViewById(R.id.banding_btn).performClick();
        Activity signIn = open(page, LoginWebViewActivity.class);
        String url = shadowOf((WebView) signIn.findViewById(R.id.web_view_chat)).getLastLoadedUrl();
        assertTrue(url.startsWith("http://127.0.0.1:18080/stub/device_account?key="));
        // the user signs in on the brand's page
        Host.call("POST", url.substring("http://127.0.0.1:18080".length()), "account=me&password=pw");

        assertEquals("bound", brandStatus("2"));
        waitForTiles(smartTab(), "台灯");
    }

    @Test
    public void unbindingABrandTakesItsDevicesOffTheGrid() throws Exception {
        Activity home = smartTab();
        Activity page = brandPage(home, 1);
        page.findViewById(R.id.banding_btn).performClick();
        // The sign-in address is read from the url extra here, rather than from the web view.
        String url = open(page, LoginWebViewActivity.class).getIntent().getStringExtra("url");
        Host.call("POST", url.substring("http://127.0.0.1:18080".length()), "account=me&password=pw");
        // A fresh brand page reflects the binding, so banding_btn now unbinds, after a
        // confirmation dialog.
        Activity bound = brandPage(smartTab(), 1);

        bound.findViewById(R.id.banding_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Host.waitFor(() -> "账号解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账号解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals("unbound", brandStatus("2"));
        // Unbinding also removes the brand's devices from the server record, leaving the list
        // empty.
        assertEquals("[]", new Gson().fromJson(home(), JsonObject.class).get("devices").toString());
    }

    /** A Broadlink device of that type on the home's network, as the device SDK sees it. */
    private static void onTheNetwork(String did, int type) {
        BLDNADevice device = new BLDNADevice();
        device.setDid(did);
        device.setType(type);
        // BLLet.Controller keeps the added device, which later scans and commands reach by did.
        BLLet.Controller.addDevice(device);
    }

    /** The home that scans the network at its start; waits for the scan to find the device. */
    private static Activity homeWith(String did) throws Exception {
        Activity home = Robolectric.buildActivity(ScrollMainActivity.class).setup().get();
        // The scan at start fills the application's device list; the wait ends when a device with
        // this did is in it.
        Host.waitFor(() -> MainApplication.getInstance().getDeviceList().stream().anyMatch(d -> did.equals(d.getDid())));
        return home;
    }

    private static void say(Activity home, String words) {
        ((EditText) home.findViewById(R.id.edit_input_word)).setText(words);
        // Types the words into the home's input and presses send, the same path a spoken phrase
        // takes.
        home.findViewById(R.id.image_send).performClick();
    }

    @Test
    public void aSpokenCommandControlsTheDeviceAndIsReported() throws Exception {
        onTheNetwork("d-socket", 30014);
        onTheNetwork("d-tv", 10);
        // The socket has device_type 30014 and is switched through its pwr state, while
        // module_type 10 entries are infrared remotes that send their on_code. d-ac was never
        // added with onTheNetwork.
        seed("[{\"device_name\":\"插座\",\"did\":\"d-socket\",\"sdk\":\"博联\",\"module_type\":\"1\",\"device_type\":\"30014\"},"
                + "{\"device_name\":\"电视\",\"did\":\"d-tv\",\"sdk\":\"博联\",\"module_type\":\"10\",\"on_code\":\"2600a1\"},"
                + "{\"device_name\":\"空调\",\"did\":\"d-ac\",\"sdk\":\"博联\",\"module_type\":\"10\",\"on_code\":\"2600b2\"}]");
        Activity home = homeWith("d-socket");

        say(home, "打开插座");
        Host.waitFor(() -> Integer.valueOf(1).equals(BLLet.Controller.state("d-socket").get("pwr")));
        assertEquals(1, BLLet.Controller.state("d-socket").get("pwr"));
        say(home, "打开电视"); // an infrared remote's code
        Host.waitFor(() -> "2600a1".equals(BLLet.Controller.state("d-tv").get("irda")));
        assertEquals("2600a1", BLLet.Controller.state("d-tv").get("irda"));
        // Each command is reported to the server: two successes so far, then a third report marked
        // fail for the remote that is not on the network.
        Host.waitFor(() -> new Gson().fromJson(home(), JsonObject.class).getAsJsonArray("controls").size() == 2);
        assertTrue(home().contains("\"status\":\"success\""));
        say(home, "打开空调"); // its remote is not on the network
        Host.waitFor(() -> new Gson().fromJson(home(), JsonObject.class).getAsJsonArray("controls").size() == 3);
        assertTrue(home().contains("\"status\":\"fail\""));
    }

    @Test
    public void theEnvironmentSensorsReadingsAreUploaded() throws Exception {
        onTheNetwork("d-env", 10004);
        // The readings are put into the SDK's state for d-env before the scan; the server then
        // holds them as strings, 26 and 40.
        BLLet.Controller.state("d-env").put("temperature", 26);
        BLLet.Controller.state("d-env").put("humidity", 40);
        seed("[{\"device_name\":\"环境\",\"did\":\"d-env\",\"sdk\":\"博联\",\"module_type\":\"1\",\"device_type\":\"10004\"}]");
        Activity home = homeWith("d-env");

        say(home, "看看环境");
        Host.waitFor(() -> new Gson().fromJson(home(), JsonObject.class).getAsJsonArray("environment").size() == 1);
        JsonObject reading = new Gson().fromJson(home(), JsonObject.class).getAsJsonArray("environment").get(0).getAsJsonObject();
        assertEquals("d-env", reading.get("device_id").getAsString());
        assertEquals("26", reading.get("temperature").getAsString());
        assertEquals("40", reading.get("humidity").getAsString());
    }

    /** Starts a screen directly (nothing in the app opens job 11's screens). */
    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        // setClass changes the passed intent in place and points it at screen before the screen is
        // built from it.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static Intent broadlink() {
        return new Intent().putExtra("brandBean", new Brands(1, "博联", "", "1"));
    }

    /** Signs in to a Broadlink account on its login screen; returns the screen it goes on to. */
    private Activity signInToBroadlink() throws Exception {
        Activity login = start(BLLoginActivity.class, broadlink());
        ((EditText) login.findViewById(R.id.account_et)).setText("bl-user");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("bl-pass");
        login.findViewById(R.id.bl_binding_btn).performClick();
        // A successful sign-in leads to the family chooser, which is returned.
        return open(login, BLSelectFamilyGroupActivity.class);
    }

    /** Picks the first family on the family screen and saves; waits until the screen closes. */
    private void chooseFamily(Activity families) throws Exception {
        RecyclerView list = families.findViewById(R.id.family_group_rcv);
        // Waits for the one family row and, in the server record, the family name 我的家.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1 && home().contains("我的家"));
        lay(list).getChildAt(0).performClick();
        families.findViewById(R.id.save_btn).performClick();
        Host.waitFor(families::isFinishing);
    }

    @Test
    public void theBroadlinkAccountSignsInAndIsUploaded() throws Exception {
        signInToBroadlink();
        // The password preference bl_pwd is empty once the login is done.
        assertEquals("", PreferenceUtil.getInstance().getString("bl_pwd")); // not kept after the login
        JsonObject home = new Gson().fromJson(home(), JsonObject.class);
        assertEquals("bl-user", home.getAsJsonObject("accounts").get("1").getAsString());
        // The server records the account name under brand key 1, and that brand's entry holds 2.
        assertEquals("2", home.getAsJsonObject("brands").get("1").getAsString());
    }

    @Test
    public void theChosenFamilysDevicesAreUploadedToTheGrid() throws Exception {
        onTheNetwork("d-plug", 30014);
        onTheNetwork("d-remote", 10); // a custom infrared device
        homeWith("d-plug");
        chooseFamily(signInToBroadlink());

        JsonObject home = new Gson().fromJson(home(), JsonObject.class);
        assertEquals("family-bl-user", home.get("family").getAsString());
        assertTrue(home.get("devices").toString(), home.get("devices").toString().contains("\"did\":\"d-plug\""));
        // d-plug reaches the server's device list, while the custom remote d-remote makes the sync
        // report a partial failure toast.
        assertTrue(ShadowToast.showedToast("部分设备同步失败")); // the remote is counted; its buttons need Broadlink's cloud
    }

    @Test
    public void theAccountScreenShowsTheFamilyAndUnbinds() throws Exception {
        onTheNetwork("d-lamp", 30014);
        homeWith("d-lamp");
        chooseFamily(signInToBroadlink());
        Activity manager = start(BLAccountManagerActivity.class, broadlink());
        // The account screen shows the chosen family once it has loaded.
        Host.waitFor(() -> "我的家".equals(((TextView) manager.findViewById(R.id.selected_family_tv)).getText().toString()));
        assertEquals("我的家", ((TextView) manager.findViewById(R.id.selected_family_tv)).getText().toString());

        manager.findViewById(R.id.unbinding_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Host.waitFor(manager::isFinishing);
        assertEquals("", PreferenceUtil.getInstance().getString("bl_pwd"));
        JsonObject home = new Gson().fromJson(home(), JsonObject.class);
        // Unbinding clears the stored password, the server's accounts and the devices that came
        // with them.
        assertEquals("{}", home.get("accounts").toString());
        assertEquals("[]", home.get("devices").toString());
    }

    @Test
    public void aDeviceNameIsChosenFromTheServersList() throws Exception {
        Activity choose = start(DeviceNameChooseActivity.class, new Intent().putExtra("devicename", "台灯"));
        RecyclerView list = choose.findViewById(R.id.rv);
        Host.waitFor(() -> list.getAdapter() != null);
        // Two closed categories at first; clicking row 1 opens the second, adding its 3 items as
        // rows 2 to 4, so 5 rows in all, and row 4 is 插座.
        assertEquals(2, list.getAdapter().getItemCount()); // the categories 灯 and 电器, closed
        lay(list).getChildAt(1).performClick();
        assertEquals(5, list.getAdapter().getItemCount());
        lay(list).getChildAt(4).performClick(); // 电器's 插座
        assertEquals("插座", shadowOf(choose).getResultIntent().getStringExtra("result"));
        // Picking an item sets result and closes the chooser.
        assertTrue(choose.isFinishing());
    }
}
