/*
 * Exercises the smart-scene features end to end against the test server that Host starts, logged
 * in as the account Host.logIn returns. Scenes are either seeded through the app's presenters or
 * built by clicking through the editor screens. Each test then reads the stored scenes back from a
 * stub endpoint as raw JSON to check what was saved. The tests share only the mobile field, which
 * is set before each test. Helpers such as smartTab, openFirstScene and awaitPhrase poll through
 * Host.waitFor rather than assume the asynchronous requests have finished.
 */
package com.rallerio;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.presenter.scene.SceneAddPresenter;
import com.rallerio.presenter.scene.SceneDetailSavePresenter;
import com.rallerio.presenter.scene.SceneUpdatePresenter;
import com.rallerio.view.Activity.SmartScene.SmAddNewSceneActivity;
import com.rallerio.view.Activity.SmartScene.SmSceneManagerActivity;
import com.rallerio.view.Activity.SplashActivity;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.setting.util.SceneCacheFiles;
import com.rallerio.view.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    /**
     * The account whose data the stub endpoints are queried for; it is set in setUp before every
     * test.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        mobile = Host.logIn();
        // Granted so that any code these screens run that checks this permission sees it as held.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String scenes() throws Exception {
        // Returns the server's raw body for the logged-in account. Tests match substrings of it
        // instead of parsing it, so the key order and spacing in their expected strings must match
        // the server's output exactly.
        return Host.call("GET", "/stub/scenes?mobile=" + mobile, null);
    }

    /** Stores a scene through the app's own add presenter. */
    private void seed(String name, String phrase, String step) throws Exception {
        // A single step holding the given words; the other arguments are the same for every seeded
        // scene.
        SceneDetailBean.Motion motion = new SceneDetailBean.Motion(0, 1, step, 0, 0, 5);
        // The callback is empty because completion is observed on the server instead: the wait
        // below polls the stub until the name appears.
        new SceneAddPresenter(scene -> { }).requestSceneAdd(MainApplication.getInstance().getProfile(), name,
                Arrays.asList(phrase), Arrays.asList(motion));
        Host.waitFor(() -> scenes().contains(name));
    }

    /**
     * The latest popup the application has shown. The add menu, the action picker and the time
     * wheel each open it just before it is read here.
     */
    private static android.widget.PopupWindow popup() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The home screen's smart tab, on its scene list. */
    private static Activity smartTab() throws Exception {
        // A fresh home screen on each call, so its list reflects what the server holds at that
        // moment; the waits cover the tab views and the list appearing only after the clicks.
        Activity home = Robolectric.buildActivity(NewTabMainActivity.class).setup().get();
        home.findViewById(R.id.txt_smart).performClick();
        Host.waitFor(() -> home.findViewById(R.id.smart_scene) != null);
        home.findViewById(R.id.smart_scene).performClick();
        Host.waitFor(() -> home.findViewById(R.id.rv_list_scene) != null);
        return home;
    }

    @Test
    public void listsTheScenesOrTheGuideWhenThereAreNone() throws Exception {
        Activity home = smartTab();
        // The scene tab is the selected one, as marked by its underline, and the device tab is
        // not.
        assertTrue(Host.underlined(home.findViewById(R.id.select_flag_scene)));
        assertFalse(Host.underlined(home.findViewById(R.id.select_flag_device)));
        // Nothing is seeded yet, so the guide becomes visible once the empty list has loaded.
        Host.waitFor(() -> home.findViewById(R.id.rl_guide).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_guide).getVisibility());

        seed("回家模式", "我回家了", "欢迎回家");
        // A second home screen is built after seeding, because the first one loaded its list while
        // the account still had no scenes.
        Activity again = smartTab();
        RecyclerView list = again.findViewById(R.id.rv_list_scene);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("回家模式", text(Host.row(list, 0), R.id.tv_item_name));
        assertEquals("我回家了", text(Host.row(list, 0), R.id.tv_item_desc));
        assertEquals(View.GONE, again.findViewById(R.id.rl_guide).getVisibility());
    }

    @Test
    public void addsASceneWithATriggerPhraseAndADelayedStep() throws Exception {
        Activity home = smartTab();
        home.findViewById(R.id.smart_add).performClick();
        // The add menu's scene entry starts the editor, and the editor is built from that started
        // intent so it gets the same extras.
        popup().getContentView().findViewById(R.id.rl_scene_add).performClick();
        ActivityController<SmAddNewSceneActivity> editor = Robolectric.buildActivity(SmAddNewSceneActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        SmAddNewSceneActivity screen = editor.get();
        ((EditText) screen.findViewById(R.id.et_edit_name)).setText("晚安模式");

        // a phrase: one of the templates the server offers
        screen.findViewById(R.id.add_new).performClick();
        Activity say = Host.next(screen, 0);
        // The editor is paused and stopped while the child screen is in front, then restarted
        // after Host.result delivers the child's result, so result handling runs in the
        // framework's lifecycle order.
        editor.pause().stop();
        ViewGroup templates = say.findViewById(R.id.flow_layout);
        Host.waitFor(() -> templates.getChildCount() > 0);
        // Picks the third template; the final assertion expects its words to be saved as the
        // scene's only phrase.
        templates.getChildAt(2).performClick();
        say.findViewById(R.id.title_right_tv).performClick();
        Host.result(screen, say);
        editor.restart().resume();

        // a step: the "说话" action from the picker, its words typed, a delay of 1 min 30 s
        screen.findViewById(R.id.add_new_more_action).performClick();
        Host.waitFor(() -> popup().getContentView().findViewById(R.id.smart_scene_picker_rcv) != null);
        // The first picker row is the speaking action, which the saved step records as action_id
        // 1.
        Host.row(popup().getContentView().findViewById(R.id.smart_scene_picker_rcv), 0).performClick();
        Activity step = Host.next(screen, 0);
        editor.pause().stop();
        ((EditText) step.findViewById(R.id.et_say_2_ayah)).setText("祝你好梦");
        step.findViewById(R.id.ed_time_edit).performClick();
        View picker = popup().getContentView();
        ((WheelView) picker.findViewById(R.id.minute_wv)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.second_wv)).setCurrentItem(30);
        // This release at y = -5 lies outside the picker's content; the final assertion expects
        // the wheel values 1 and 30 to be saved as the step's delay.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, -5, 0));
        step.findViewById(R.id.title_right_tv).performClick();
        Host.result(screen, step);
        editor.restart().resume();

        screen.findViewById(R.id.title_right_tv).performClick();
        Host.waitFor(screen::isFinishing);
        // Both checks pass scenes() as the failure message, so a mismatch prints the whole stored
        // JSON.
        assertTrue(scenes(), scenes().contains("\"晚安模式\":{\"words\":[\"晚安\"],\"motions\":[{\"motion_id\":"));
        assertTrue(scenes(), scenes().contains("\"action_id\":1,\"words\":\"祝你好梦\",\"order\":0,\"delay_minute\":1,\"delay_second\":30"));
    }

    /** Opens the first scene of the drawer's scene list in the editor, filled from the server. */
    private Activity openFirstScene() throws Exception {
        // The manager lists every scene, so waiting for exactly one item relies on the test having
        // seeded one scene.
        Activity manager = Robolectric.buildActivity(SmSceneManagerActivity.class).setup().get();
        RecyclerView list = manager.findViewById(R.id.rv_list_scene);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Host.row(list, 0).performClick();
        Activity editor = Host.next(manager, 0);
        // A non-empty name shows that the editor has been filled from the server's scene detail.
        Host.waitFor(() -> ((EditText) editor.findViewById(R.id.et_edit_name)).length() > 0);
        return editor;
    }

    @Test
    public void editsAScene() throws Exception {
        seed("回家模式", "我回家了", "欢迎回家");
        Activity editor = openFirstScene();
        assertEquals("回家模式", ((EditText) editor.findViewById(R.id.et_edit_name)).getText().toString());

        ((EditText) editor.findViewById(R.id.et_edit_name)).setText("到家模式");
        editor.findViewById(R.id.title_right_tv).performClick();
        Host.waitFor(editor::isFinishing);
        // startsWith also checks that the renamed scene is the first key, and here the only one,
        // and that its phrase was kept.
        assertTrue(scenes(), scenes().startsWith("{\"到家模式\":{\"words\":[\"我回家了\"]"));
    }

    @Test
    public void deletesASceneFromTheEditor() throws Exception {
        seed("回家模式", "我回家了", "欢迎回家");
        Activity editor = openFirstScene();

        editor.findViewById(R.id.Rl_delete).performClick();
        // Delete goes through a confirm dialog. Once it is accepted the account holds no scenes,
        // so the stub returns an empty object.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Host.waitFor(editor::isFinishing);
        assertEquals("{}", scenes());
    }

    /** Lets the home's message poll run until the phrase table it caches holds the phrase, or no longer does. */
    private static void awaitPhrase(String phrase, boolean held) throws Exception {
        Host.waitFor(() -> {
            // Each poll advances the main looper by one second, so the home screen's scheduled
            // message poll can run and refresh the cached phrase table.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            List<SmUserConfigGetBean.Speech> table = SceneCacheFiles.readSpeechCache();
            // held sets the direction: true waits for the phrase to appear and false waits for it
            // to go. A missing cache counts as not holding the phrase.
            return held == (table != null && table.stream().anyMatch(s -> phrase.equals(s.getSpeech())));
        });
    }

    private static void send(Activity home, String words) {
        ((EditText) home.findViewById(R.id.et_input)).setText(words);
        home.findViewById(R.id.tv_send).performClick();
    }

    @Test
    public void runsASceneByThePhraseAddedOrEditedInTheAppUntilItIsDeleted() throws Exception {
        // Starts from the splash screen, with 600 ms given to Host.next, to reach the home screen
        // whose polling the phrase waits depend on.
        Activity home = Host.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 600);
        ProfileInfo me = MainApplication.getInstance().getProfile();
        List<SceneDetailBean.Motion> steps = Arrays.asList(new SceneDetailBean.Motion(0, 1, "路上小心", 0, 0, 5));
        // A one-element array lets the lambda store the new scene id, which the edit and delete
        // calls below need.
        long[] id = new long[1];
        new SceneAddPresenter(scene -> id[0] = scene.getScene_id()).requestSceneAdd(me, "出门模式", Arrays.asList("我去公司了"), steps);
        // Each send waits until the cache holds, or has dropped, the phrase, so the outcome
        // depends on the phrase table rather than on timing.
        awaitPhrase("我去公司了", true);
        send(home, "我去公司了");
        // The runs counter reaches 1 here, and 2 after the edited phrase is sent.
        Host.waitFor(() -> scenes().contains("\"runs\":1"));
        assertTrue(scenes(), scenes().contains("\"runs\":1"));

        new SceneDetailSavePresenter(saved -> { }).requestSceneEdit(me, id[0], "出门模式", Arrays.asList("我上班去了"), steps);
        awaitPhrase("我上班去了", true);
        send(home, "我上班去了");
        Host.waitFor(() -> scenes().contains("\"runs\":2"));
        assertTrue(scenes(), scenes().contains("\"runs\":2"));

        new SceneUpdatePresenter(deleted -> { }).requestSceneDelete(me, id[0]);
        awaitPhrase("我上班去了", false);
        // After deletion the phrase matches no scene, so the words are expected in the chat log
        // instead of raising runs.
        send(home, "我上班去了");
        String chat = "/stub/chat?mobile=" + mobile;
        Host.waitFor(() -> Host.call("GET", chat, null).contains("\"speech\":\"我上班去了\""));
        assertTrue(Host.call("GET", chat, null).contains("\"speech\":\"我上班去了\""));
    }

    @Test
    public void aPhraseAnotherSceneUsesIsRefused() throws Exception {
        seed("回家模式", "我回家了", "欢迎回家");
        ActivityController<SmAddNewSceneActivity> editor = Robolectric.buildActivity(SmAddNewSceneActivity.class).setup();
        editor.get().findViewById(R.id.add_new).performClick();
        Activity say = Host.next(editor.get(), 0);
        editor.pause().stop();

        ((EditText) say.findViewById(R.id.et_say_2_ayah)).setText("我回家了");
        say.findViewById(R.id.title_right_tv).performClick();
        // A phrase already used by another scene raises this toast and leaves the screen open.
        Host.waitFor(() -> "对爱芽说的话不能重复".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("对爱芽说的话不能重复", ShadowToast.getTextOfLatestToast());
        assertTrue(!say.isFinishing());
    }
}
