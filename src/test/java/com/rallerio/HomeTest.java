/*
 * Robolectric tests of the app's start-up and home screens. They cover the splash route to the
 * tabbed home, how MessageDispatcher turns a chat card's JSON into a started screen, and the skill
 * tab's web page with its JavaScript bridge. They also cover the error-log upload and the
 * logged-in-elsewhere dialog, the unpaid-order prompt, and the drawer menu's rows. Each check
 * reads the next started intent of a screen through started, so home clears the starts made during
 * launch, and each dispatch or click is checked before the next.
 */
package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallerio.bean.Messages;
import com.rallerio.setting.util.ApiManager;
import com.rallerio.setting.util.MessageDispatcher;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.UserSession;
import com.rallerio.view.Activity.AboutMeActivity;
import com.rallerio.view.Activity.ChatWebViewActivity;
import com.rallerio.view.Activity.CustomAnswer.CustomAnswerMainActivity;
import com.rallerio.view.Activity.EntertainmentFavorite.EntertainmentFavoriteActivity;
import com.rallerio.view.Activity.MusicPlayActivity;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.SettingActivity;
import com.rallerio.view.Activity.SmartScene.SmSceneManagerActivity;
import com.rallerio.view.Activity.SplashActivity;
import com.rallerio.view.Activity.AMapNavi.NaviActivity;
import com.rallerio.view.Activity.loudspeaker.LSpeakerAYAHHOMEActivity;
import com.rallerio.view.Activity.pay.PayOrderActivity;
import com.rallerio.view.Activity.pay.PayPermissionActivity;
import com.rallerio.view.Activity.smartDevices.DeviceManagerActivity;
import com.rallerio.view.Fragment.SkillFragment;
import com.rallerio.view.main.MainDrawerActivity;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.view.main.ScrollMainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private String mobile;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        // Location, phone-state and storage permissions are granted before login and before any
        // screen starts, so their checks see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mobile = Host.logIn();
    }

    /** Starts the app from its splash screen, which opens the tabbed home for a saved login. */
    private Activity home() throws Exception {
        Activity home = Host.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 600);
        // With a saved login, the splash screen leads to NewTabMainActivity.
        assertEquals(NewTabMainActivity.class, home.getClass());
        // Drops the intents started during launch, so started later sees only what a test's own
        // action starts.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static Intent started(Activity from) {
        // Robolectric returns null when nothing further was started, which is what the
        // open-nothing test asserts.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The showing dialog whose text view {@code id} contains the text, or null. */
    private static Dialog dialog(int id, String text) {
        // Checks every dialog shown so far, skipping those no longer showing and those without the
        // view id, and returns the first whose text contains text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView view = dialog.isShowing() ? (TextView) dialog.findViewById(id) : null;
            if (view != null && view.getText().toString().contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** What the chat list does on a tap on a card. */
    private static Intent open(Activity from, String card) {
        // Gson parses leniently here, so the cards' single quotes and unquoted names are read; the
        // dispatcher gets the same Messages a tap would give it.
        new MessageDispatcher().dispatch(from, new Gson().fromJson(card, Messages.class));
        return started(from);
    }

    @Test
    public void aCardOpensWhatItPointsAt() throws Exception {
        Activity home = home();
        // Each card maps to a screen: a music card opens the player with h1 and url, and a
        // url_title_h1 card opens the web view with url and skill_name. An ayah URL's asType picks
        // pay, navigation, fund authorisation or taxi.
        Intent music = open(home, "{message_type:'speech/url_img_title_h1',message_body:{skill_name:'音乐播放',h1:'晴天',sub_title:'周',url:'http://m/1.mp3',image_url:'http://m/1.png'}}");
        assertEquals(MusicPlayActivity.class.getName(), music.getComponent().getClassName());
        assertEquals("晴天", music.getStringExtra("h1"));
        assertEquals("http://m/1.mp3", music.getStringExtra("url"));
        Intent web = open(home, "{message_type:'speech/url_title_h1',message_body:{skill_name:'问诊',url:'https://h/a'}}");
        assertEquals(ChatWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h/a", web.getStringExtra("url"));
        assertEquals("问诊", web.getStringExtra("skill_name"));
        Intent pay = open(home, "{message_type:'speech/url',message_body:{url:'ayah://service?asType=pay&orderId=o-7'}}");
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o-7", pay.getStringExtra("orderId"));
        Intent navi = open(home, "{message_type:'speech/url',message_body:{url:'ayah://s?asType=navigate&type=步行&longitude=1&latitude=2&endLongitude=3&endLatitude=4'}}");
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("4", navi.getStringExtra("endLatitude"));
        // The walking type 步行 comes through as navigation mode 0.
        assertEquals(0, navi.getIntExtra("mNaviWay", -1));
        assertEquals(PayPermissionActivity.class.getName(), open(home, "{message_type:'speech/url',message_body:{url:'ayah://s?asType=fund_auth'}}").getComponent().getClassName());
        Intent taxi = open(home, "{message_type:'speech/url',message_body:{url:'ayah://s?asType=taxi&orderId=t-1'}}");
        // A taxi link starts an intent carrying the raw link as its data.
        assertEquals("ayah://s?asType=taxi&orderId=t-1", taxi.getDataString());
    }

    @Test
    public void plainSpeechAndCardsWithoutAUsableUrlOpenNothing() throws Exception {
        Activity home = home();
        // A standard card opens nothing even with a url; so does a url card without one. An empty
        // url also opens nothing, and the latest toast is 数据不正确.
        assertNull(open(home, "{message_type:'speech/standard',message_body:{skill_name:'音乐播放',url:'http://m'}}"));
        assertNull(open(home, "{message_type:'speech/url',message_body:{skill_name:'天气'}}"));
        assertNull(open(home, "{message_type:'speech/url',message_body:{url:''}}"));
        assertEquals("数据不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSkillTabShowsTheServersPageWhoseBridgeOpensChatOrCustomAnswers() throws Exception {
        Activity home = home();
        home.findViewById(R.id.txt_skill).performClick();
        // Runs the main looper's pending work, so the skill tab's web view exists before it is
        // looked up.
        ShadowLooper.idleMainLooper();
        WebView page = (WebView) home.findViewById(R.id.fragment_skill_webview);
        Host.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/files/skill.html"));
        // The page the tab loaded is fetched from the stub and must contain the
        // nativeMethod.toActivity('talking') call.
        assertTrue(Host.call("GET", shadowOf(page).getLastLoadedUrl().replace("http://127.0.0.1:18080", ""), null)
                .contains("nativeMethod.toActivity('talking')"));

        // The object registered as nativeMethod is the SkillFragment itself, so calling toActivity
        // here stands in for the page's script.
        SkillFragment bridge = (SkillFragment) shadowOf(page).getJavascriptInterface("nativeMethod");
        bridge.toActivity("talking");
        assertEquals(CustomAnswerMainActivity.class.getName(), started(home).getComponent().getClassName());
        bridge.toActivity("home_page");
        // home_page switches the selection back to the txt_ayah tab.
        assertTrue(home.findViewById(R.id.txt_ayah).isSelected());
        assertFalse(home.findViewById(R.id.txt_skill).isSelected());
    }

    @Test
    public void aLoginOnAnotherDeviceBringsTheLoggedInElsewhereDialog() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "phone-a");
        // UserSession reads the ANDROID_ID set just above, phone-a, which the error log must then
        // carry.
        UserSession.init(RuntimeEnvironment.getApplication());
        // A stored error report, which the home screen uploads at start and then clears from the
        // error_title preference.
        ApiManager.getInstance().update("java.lang.IllegalStateException: boom", "at Somewhere");
        Activity home = home();
        Host.waitFor(() -> Host.call("GET", "/stub/error_log?mobile=" + mobile, null).contains("boom"));
        assertTrue(Host.call("GET", "/stub/error_log?mobile=" + mobile, null).contains("phone-a"));
        Host.waitFor(() -> PreferenceUtil.getInstance().getString("error_title").isEmpty());
        assertEquals("", PreferenceUtil.getInstance().getString("error_title"));

        // A login for the same mobile from phone-b, which the server then reports to this app.
        Host.call("POST", "/stub/other_login", "{\"mobile\":\"" + mobile + "\",\"device_id\":\"phone-b\"}");
        Host.waitFor(() -> { // the server's notice comes with the app's polling, the check every 5 minutes
            // Each attempt advances the main looper by 5 seconds, moving the app's timed polling
            // on until the dialog appears.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            return dialog(R.id.permission_tip_tv, "在其他设备登录") != null;
        });
        // Confirming opens the login screen and clears the saved profile's login flag.
        dialog(R.id.permission_tip_tv, "在其他设备登录").findViewById(R.id.sure_btn).performClick();
        assertEquals(RegAndLoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertFalse(ProfileStorage.loadProfile().is_login());
    }

    @Test
    public void anUnpaidOrderIsOfferedForPaymentAtStart() throws Exception {
        // The stub's reply for the new unpaid order holds its id, which the payment screen must
        // receive.
        String order = Host.call("POST", "/stub/order", "{\"mobile\":\"" + mobile + "\",\"title\":\"打车\",\"amount\":\"1200\"}");
        Activity home = home();
        Host.waitFor(() -> dialog(R.id.dialog_tip_tv, "未支付的订单") != null);
        dialog(R.id.dialog_tip_tv, "未支付的订单").findViewById(R.id.sure_btn).performClick();
        Intent pay = started(home);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(order.contains(pay.getStringExtra("orderId")));
    }

    @Test
    public void theDrawerMenuOpensEachScreenItNames() throws Exception {
        Activity scroll = Robolectric.buildActivity(ScrollMainActivity.class).setup().get();
        scroll.findViewById(R.id.title_back_btn).performClick();
        // The title's back button on ScrollMainActivity opens the drawer screen.
        Activity drawer = Host.next(scroll, 0);
        assertEquals(MainDrawerActivity.class, drawer.getClass());
        int[] rows = {R.id.tv_my_smart_devices, R.id.tv_smart_scene, R.id.tv_entertainment_favorite, R.id.tv_set, R.id.btn_add_lspeaker, R.id.civ_pic_icon};
        Class<?>[] screens = {DeviceManagerActivity.class, SmSceneManagerActivity.class, EntertainmentFavoriteActivity.class,
                SettingActivity.class, LSpeakerAYAHHOMEActivity.class, AboutMeActivity.class};
        // rows and screens are paired by index; each click's intent is read at once, before the
        // next row is clicked.
        for (int i = 0; i < rows.length; i++) {
            drawer.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(drawer).getComponent().getClassName());
        }
        // Each attempt clicks skill_study and consumes the intent it starts, so once one carries a
        // url, one more click is made to get an intent to inspect.
        Host.waitFor(() -> {
            drawer.findViewById(R.id.skill_study).performClick();
            return started(drawer).getStringExtra("url") != null;
        });
        drawer.findViewById(R.id.skill_study).performClick();
        Intent skill = started(drawer);
        assertEquals(ChatWebViewActivity.class.getName(), skill.getComponent().getClassName());
        assertTrue(skill.getStringExtra("url").endsWith("/files/skill.html"));
        assertEquals("技能学习", skill.getStringExtra("skill_name"));
    }
}
