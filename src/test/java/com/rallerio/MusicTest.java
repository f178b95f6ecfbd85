/*
 * Tests music playback started by chat answers, the floating play bar, the notification and the
 * favourites screen, against the stub backend's per-user play queue and collections. Robolectric
 * records started service intents without running them. So await hands each one to a single lazily
 * built MusicPlayerService, numbering commands with startId, before testing its condition. setUp
 * gives ShadowMediaPlayer each track's duration by reading the WAV the url serves, so timed
 * playback ends where the asserts expect. Track urls and backend queries are keyed by the
 * logged-in user's id, and tearDown destroys any home screen built through home().
 */
package com.rallerio;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rallerio.bean.MessageGet;
import com.rallerio.service.MusicPlayerService;
import com.rallerio.setting.util.MessageDispatcher;
import com.rallerio.view.Activity.EntertainmentFavorite.EntertainmentFavoriteActivity;
import com.rallerio.view.Activity.EntertainmentFavorite.adapter.CollectionAdapter;
import com.rallerio.view.Activity.impl.MessageStatusCallback;
import com.rallerio.view.Fragment.ChatInputFragment;
import com.rallerio.view.Fragment.MsgListFragment;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.view.main.ScrollMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * The test application; its shadow records the service intents and popup windows the app
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private String userId;
    private MusicPlayerService service;
    private int startId;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        Host.logIn();
        // The server's id for the seeded user; it names the audio urls and keys the queue and
        // collection records.
        userId = MainApplication.getInstance().getProfile().getContent().getUser_id();
        // the device's decoder: the duration of the WAV the url serves
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The DataSource's private dataSource field holds the url string, read by reflection
            // and then fetched over HTTP.
            try (InputStream in = new URL((String) ReflectionHelpers.getField(source, "dataSource")).openStream()) {
                AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
                // Duration in ms is frames × 1000 / frame rate, e.g. 8000 frames at 8000 Hz give
                // 1000 ms; the second argument is a 0 ms preparation delay.
                return new ShadowMediaPlayer.MediaInfo((int) (audio.getFrameLength() * 1000 / audio.getFormat().getFrameRate()), 0);
            } catch (Exception e) {
                // Any failure to fetch or parse the audio becomes an IllegalArgumentException.
                throw new IllegalArgumentException(e);
            }
        });
    }

    /**
     * Kept so tearDown can take the last home screen built through home() through the rest of its
     * lifecycle.
     */
    private ActivityController<? extends FragmentActivity> home;

    private FragmentActivity home() {
        // Stores the controller in the field as it returns the activity.
        return (home = Robolectric.buildActivity(ScrollMainActivity.class).setup()).get();
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy(); // its fragments leave the EventBus
        }
    }

    /** As Android: hands each command the app started to the one MusicPlayerService. */
    private void await(Callable<Boolean> condition) throws Exception {
        Host.waitFor(() -> {
            // Drains every queued service intent before each check; each gets the next startId,
            // counting from 1.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                // Built once per test and then reused, as Android keeps one running instance of a
                // started service.
                if (service == null) {
                    service = Robolectric.setupService(MusicPlayerService.class);
                }
                service.onStartCommand(i, 0, ++startId);
            }
            return condition.call();
        });
    }

    private boolean playing(int track) {
        // True only when the service exists, its player is playing, and its data source is this
        // user's url for the track.
        return service != null && service.mediaPlayer.isPlaying()
                && DataSource.toDataSource(url(track)).equals(shadowOf(service.mediaPlayer).getDataSource());
    }

    private String url(int track) {
        // Built from userId and the track index, so changing userId, as the music-card test does,
        // changes the url playing() expects.
        return "http://127.0.0.1:18080/audio/" + userId + "-" + track + ".wav";
    }

    private String player() throws Exception {
        return Host.call("GET", "/stub/play_queue?user_id=" + userId, null);
    }

    /** Logs in with two tracks queued on the server, opens the home and gets the chat the assistant answers in. */
    private MsgListFragment chat() throws Exception {
        // The queue is posted before the home screen is built.
        queue();
        return (MsgListFragment) home().getSupportFragmentManager().findFragmentById(R.id.msg_list_fragment);
    }

    private void queue() throws Exception {
        // Two tracks, indexes 0 and 1, which the next, previous and end-of-track tests step
        // between.
        Host.call("POST", "/stub/play_queue", "{\"user_id\":\"" + userId + "\",\"tracks\":[{\"title\":\"小星星\",\"sub_title\":\"儿歌\"},"
                + "{\"title\":\"茉莉花\",\"sub_title\":\"民歌\"}]}");
    }

    /** The assistant's answer "播放" for content, from the given position (percent). */
    private void answer(MessageStatusCallback chat, String position) throws Exception {
        // Message ids and create times come from the clock so answers in one test never share an
        // id; the slots carry the values the tests vary, the position among them.
        chat.onMessage(new Gson().fromJson("{\"messages\":[{\"message_id\":\"m" + System.nanoTime() + "\",\"from_message_id\":\"u1\","
                + "\"message_type\":\"api_call_action\",\"create_time\":\"" + System.currentTimeMillis() + "\",\"message_body\":{"
                + "\"intent\":\"播放<speech><url><播放类别><循环秒数><缓存秒数><位置>\",\"slots\":{\"播放类别\":\"内容\",\"循环秒数\":\"\",\"位置\":\""
                + position + "\"}}}]}", MessageGet.class));
        // Every answer must start track 0 before the caller goes on.
        await(() -> playing(0));
    }

    private View bar(int id) {
        // The play bar is the latest popup window the app showed.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void playsWhatTheChatAnswerOffersAndShowsIt() throws Exception {
        answer(chat(), "0");
        NotificationManager notifications = MainApplication.getInstance().getNotificationManager();
        // The notification with id 1 is awaited on its own, after playback has begun.
        await(() -> shadowOf(notifications).getNotification(1) != null);

        assertTrue(playing(0));
        assertEquals("当前播放：小星星-儿歌", ((TextView) bar(R.id.tv_music_name)).getText().toString());
        // The notification's RemoteViews are inflated to read the subtitle it shows.
        View shown = shadowOf(notifications).getNotification(1).contentView.apply(app, null);
        assertEquals("儿歌", ((TextView) shown.findViewById(R.id.tv_nofitication_singname)).getText().toString());
    }

    @Test
    public void pausesAndResumesWhereTheServerKeptIt() throws Exception {
        answer(chat(), "0");
        // After 400 ms of play, pausing is expected to store position 40 on the backend; with the
        // 1000 ms track the 30-percent test implies, 40 percent is 400 ms, where resuming starts
        // again.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        bar(R.id.icon_play_or_no).performClick();
        await(() -> player().contains("\"position\":40"));
        assertFalse(service.mediaPlayer.isPlaying());
        assertTrue(player().contains("\"position\":40"));

        bar(R.id.icon_play_or_no).performClick();
        await(() -> service.mediaPlayer.isPlaying());
        assertEquals(400, service.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void movesToTheNextAndBackFromTheNotification() throws Exception {
        answer(chat(), "0");
        bar(R.id.icon_next).performClick();
        await(() -> playing(1));
        assertTrue(playing(1));

        // A broadcast with action "before" moves back to track 0, and the backend's queue records
        // current 0.
        app.sendBroadcast(new Intent("before"));
        await(() -> playing(0));
        assertTrue(playing(0));
        assertTrue(player().contains("\"current\":0"));
    }

    @Test
    public void theMainHomePlaysTheAnswersTrackAndGoesBackFromTheNotification() throws Exception {
        queue();
        home = Robolectric.buildActivity(NewTabMainActivity.class).setup();
        // NewTabMainActivity keeps its chat in the ayahFragment field, whose chatListFragment
        // receives the answer.
        answer(((ChatInputFragment) ReflectionHelpers.getField(home.get(), "ayahFragment")).chatListFragment, "0");
        assertEquals("当前播放：小星星-儿歌", ((TextView) bar(R.id.tv_music_name)).getText().toString());
        bar(R.id.icon_next).performClick();
        await(() -> playing(1));

        app.sendBroadcast(new Intent("before"));
        await(() -> playing(0));
        assertTrue(playing(0));
    }

    @Test
    public void aTrackThatEndsGivesWayToTheNextAndTheQueuesEndClosesThePlayer() throws Exception {
        answer(chat(), "0");
        // 1100 ms passes the end of track 0, so completion starts track 1; another 1100 ms ends
        // track 1, the last one, and the player stops with current left at 1.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        await(() -> playing(1));
        assertTrue(playing(1));

        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        await(() -> shadowOf(service.mediaPlayer).getState() == ShadowMediaPlayer.State.STOPPED);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(service.mediaPlayer).getState());
        assertTrue(player().contains("\"current\":1"));
    }

    @Test
    public void reportsWhereItStartsPlaying() throws Exception {
        // Position "30" is a percentage: the player starts at 300 ms and reports the url, position
        // 30 and device_status "on" to the backend.
        answer(chat(), "30");
        await(() -> player().contains("device_status"));

        assertEquals(300, service.mediaPlayer.getCurrentPosition());
        assertTrue(player().contains("\"report\":{\"url\":\"" + url(0) + "\",\"position\":30,\"device_status\":\"on\"}"));
    }

    @Test
    public void anAnswerWithoutAPositionPlaysFromTheStart() throws Exception {
        // An empty position plays from 0 ms.
        answer(chat(), "");
        assertEquals(0, service.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void theMainHomePlaysAnAnswerWithoutAPositionFromTheStart() throws Exception {
        queue();
        home = Robolectric.buildActivity(NewTabMainActivity.class).setup();
        answer(((ChatInputFragment) ReflectionHelpers.getField(home.get(), "ayahFragment")).chatListFragment, "");
        assertEquals(0, service.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void playsAMusicCardPausesItAndGoesBack() throws Exception {
        FragmentActivity home = home();
        // Setting userId to "card" makes url(0), and so playing(0), match the card's own url
        // rather than a queued track.
        userId = "card";
        new MessageDispatcher().dispatch(home, new Gson().fromJson("{\"message_type\":\"speech/url_img_title_h1\",\"message_body\":{"
                + "\"skill_name\":\"音乐播放\",\"sub_title\":\"茉莉花\",\"h1\":\"民歌\",\"url\":\"" + url(0) + "\"}}", com.rallerio.bean.Messages.class));
        // Dispatching the card starts its screen; Host.next builds it, and the test takes its
        // play_or_no view.
        View card = Host.next(home, 0).findViewById(R.id.play_or_no);
        await(() -> playing(0));

        card.performClick();
        await(() -> !service.mediaPlayer.isPlaying());
        assertFalse(service.mediaPlayer.isPlaying());

        // The before button only starts a service command, read here without await so its intent
        // is still queued.
        card.getRootView().findViewById(R.id.before).performClick();
        assertEquals(8, shadowOf(app).getNextStartedService().getIntExtra("type", 0)); // the service's previous track
    }

    /** Puts favourites of the type into the server for the user (in the backend the chat adds them). */
    private void favourites(String type, String... titles) throws Exception {
        StringBuilder items = new StringBuilder();
        for (String title : titles) {
            // Each item after the first is preceded by a comma, so the JSON array is valid for any
            // count, zero included.
            items.append(items.length() == 0 ? "" : ",").append("{\"title\":\"").append(title).append("\",\"sub_title\":\"\"}");
        }
        Host.call("POST", "/stub/collection", "{\"user_id\":\"" + userId + "\",\"type\":\"" + type + "\",\"items\":[" + items + "]}");
    }

    private RecyclerView rows(FragmentActivity screen, int count) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();
        // Waits until the adapter has data and the expected number of rows, then lets up to 100 ms
        // of delayed main-looper work run before asserting.
        Host.waitFor(() -> adapter.getCollections() != null && adapter.getItemCount() == count);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private View row(RecyclerView list, int position, int id) {
        // Needs a bound view holder at that position, which findViewHolderForAdapterPosition
        // returns only for laid-out rows.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsFavouritesByTabAndLoadsTheNextPageAtTheEnd() throws Exception {
        favourites("music", "歌1", "歌2", "歌3", "歌4", "歌5", "歌6", "歌7", "歌8", "歌9", "歌10", "歌11", "歌12");
        favourites("fm_program", "节目1");
        favourites("fm_radio", "电台1");
        FragmentActivity screen = Robolectric.buildActivity(EntertainmentFavoriteActivity.class).setup().get();
        // Twelve songs are posted, but the first page shows 10.
        RecyclerView music = rows(screen, 10);
        assertEquals("歌1", ((TextView) row(music, 0, R.id.tv_Music_title)).getText().toString());

        // Scrolling past the end loads the next page, making 12.
        music.scrollBy(0, 10000);
        rows(screen, 12);
        // Each tab click switches the list to the fm_program or fm_radio favourites, one item
        // each.
        screen.findViewById(R.id.program).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("节目1", ((TextView) row(rows(screen, 1), 0, R.id.tv_Music_title)).getText().toString());
        screen.findViewById(R.id.radio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("电台1", ((TextView) row(rows(screen, 1), 0, R.id.tv_Music_title)).getText().toString());
    }

    @Test
    public void deletesAFavouriteAndTheListGoesWithoutIt() throws Exception {
        favourites("music", "歌1", "歌2");
        FragmentActivity screen = Robolectric.buildActivity(EntertainmentFavoriteActivity.class).setup().get();
        RecyclerView music = rows(screen, 2);
        // The heart is clicked first and 100 ms allowed before tv_del is clicked; the list then
        // holds only the second song, and the backend no longer lists the first.
        row(music, 0, R.id.img_love).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        row(music, 0, R.id.tv_del).performClick();

        assertEquals("歌2", ((TextView) row(rows(screen, 1), 0, R.id.tv_Music_title)).getText().toString());
        assertFalse(Host.call("GET", "/stub/collection?user_id=" + userId, null).contains("歌1"));
    }
}
