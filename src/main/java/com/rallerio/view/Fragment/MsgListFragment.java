package com.rallerio.view.Fragment;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.event.CancelEvent;
import com.rallerio.event.ChangeEvent;
import com.rallerio.event.ConnectionEvent;
import com.rallerio.event.CountEvent;
import com.rallerio.event.ErrorEvent;
import com.rallerio.event.FinishEvent;
import com.rallerio.event.HideEvent;
import com.rallerio.event.LoadingEvent;
import com.rallerio.event.ProgressEvent;
import com.rallerio.event.ResultEvent;
import com.rallerio.event.SelectionEvent;
import com.rallerio.event.ShowEvent;
import com.rallerio.event.StringEvent;
import com.rallerio.event.SuccessEvent;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.CheckToken;
import com.rallerio.bean.ContentInfo;
import com.rallerio.bean.HistoryMessage;
import com.rallerio.bean.HistoryMessages;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.LoginStatus;
import com.rallerio.bean.MainChatMessage;
import com.rallerio.bean.MessageBody;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Messages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.bean.TTSPlayBean;
import com.rallerio.bean.TokenInfo;
import com.rallerio.bean.eventbus.InputBtnTouchEvent;
import com.rallerio.bean.eventbus.MusicPlayErrorEvent;
import com.rallerio.bean.eventbus.MusicPlayInfoEvent;
import com.rallerio.bean.eventbus.MusicPlayOverEvent;
import com.rallerio.bean.eventbus.UserNoInputEvent;
import com.rallerio.bean.feedback.FeedBackBean;
import com.rallerio.bean.musicplayer.MusicNextOrBefore;
import com.rallerio.bean.musicplayer.MusicPlayer;
import com.rallerio.bean.musicplayer.MusicResume;
import com.rallerio.bean.musicplayer.StatusReport;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.presenter.ProfilePresenter;
import com.rallerio.presenter.MessagesPresenter;
import com.rallerio.presenter.LogoutPresenter;
import com.rallerio.presenter.ProfileUpdatePresenter;
import com.rallerio.presenter.LoginPresenter;
import com.rallerio.presenter.MessagesListPresenter;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.presenter.MessagePresenter;
import com.rallerio.presenter.music.MusicNextPresenter;
import com.rallerio.presenter.music.MusicSeekPresenter;
import com.rallerio.presenter.music.MusicPreviousPresenter;
import com.rallerio.presenter.music.MusicResumePresenter;
import com.rallerio.presenter.music.MusicPlayPresenter;
import com.rallerio.presenter.profile.ProfileActivityPresenter;
import com.rallerio.presenter.profile.ProfileFragmentPresenter;
import com.rallerio.presenter.scene.SceneUserConfigPresenter;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.UserInfo;
import com.rallerio.greendao.UserInfoDao;
import com.rallerio.service.MusicPlayerService;
import com.rallerio.setting.util.ThreadPoolManager;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.DisplayUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.UserSession;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.setting.util.view.MarqueeText;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.setting.util.MessageDispatcher;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.SceneCacheFiles;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.view.main.ViewMarker;
import com.rallerio.view.Activity.impl.CheckTokenCallback;
import com.rallerio.view.Activity.impl.LoginStatusCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.SmUserConfigCallback;
import com.rallerio.view.Activity.impl.MessageStatusCallback;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Fragment.callback.FeedBackCallback;
import com.rallerio.view.Fragment.callback.HistoryMessagesCallback;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;
import com.rallerio.view.adapter.ChatMessageAdapter2;
import com.rallerio.view.main.ScrollMainActivity;
import com.rallerio.view.main.fdView.FDListView;
import com.rallerio.view.widget.PermissionTipDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Every presenter built in onCreate receives this fragment as its callback, so the many interface
 * methods below are where network results land; several of them have empty bodies and simply
 * absorb results this screen does not use.
 */
@SuppressWarnings("all")
public class MsgListFragment extends Fragment implements ViewMarker, CheckTokenCallback, LoginStatusCallback, SmUserConfigCallback, MessageStatusCallback, FeedBackCallback, HistoryMessagesCallback, LoginCallback, MusicPlayerCallback {

    private FDListView listView;
    public ChatMessageAdapter2 adapter;
    /**
     * Usually the same list object as app.getMainChatMessages(): initChatView, onMsgRefreshEvent,
     * onMessage and the feedback listener all reassign it from the application, so additions made
     * through either reference show up in the other.
     */
    private List<MainChatMessage> chatList;
    /**
     * Taken from app.getTtsPlayList(); each bean carries a from-message id and a turn flag, which
     * shouldPlayTts and isSpeechPending read to decide whether a reply may be spoken and whether
     * its bubble is still pending.
     */
    private List<TTSPlayBean> ttsBeans;
    /**
     * Step counter for pollTask that selects the polling interval; it is reset to 0 in onResume,
     * on a ProgressEvent with progress 0 and whenever a poll returns a non-empty batch, which puts
     * polling back into its fastest stage.
     */
    private int pollCount = 0;
    /**
     * Index of the first visible row, copied from the scroll listener; the touch listener only
     * loads older history when this is 0.
     */
    private int firstVisibleItem;
    private DBManager dbManager;
    private MainApplication app;
    private ProfileInfo profile;
    private MessageDispatcher relayCommandHandler;
    public VoicePlayer ttsPlayer;
    /**
     * Static, so it is shared by every instance of this fragment and replaced with a fresh empty
     * list in each onCreate. It holds texts that arrived while the TTS player was busy; entries
     * are stored raw and have underscores stripped only when they are dequeued and spoken.
     */
    public static List<String> pendingTtsTexts;
    /**
     * Messages restored from chatCache.txt by loadChatCache; null when the file does not exist or
     * reading it throws. Click handling, requestLatestMessages and loadHistoryAt fall back to this
     * list when chatList is empty.
     */
    private List<MainChatMessage> cachedMessages;

    private ProfileActivityPresenter profileActivityPresenter;

    private ImageView musicIcon;
    private String currentImageUrl;
    private String currentUrl;

    private String currentTitle;
    private String currentSubTitle;
    private MarqueeText musicNameText;
    /**
     * 播放类别 slot of the latest matching play request. It is not updated by the notice queue
     * handlers, which read the slot into locals of the same name.
     */
    private String assortment;
    /**
     * Type of audio the service reports it is playing, set only by MusicPlayInfo; the
     * input-button, TTS-finish and release_turn_0 handlers branch on it being "内容".
     */
    private String currentAssortment;
    private View playerView;

    private ImageView closeButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private PopupWindow playerPopup;
    /**
     * True once showPlayerPopup has run; set back to false by the close button and by
     * ConnectionEvent. While false, next, previous and resume results update the current track
     * fields but start no playback.
     */
    private boolean popupShown;
    /**
     * Whether playback is wanted, as opposed to musicRunning, which follows the play/pause button.
     * It is sent to the service as the mediaPlayerIsPlay extra and reported to the server as
     * device_status "on" or "off".
     */
    private boolean isPlaying;
    private Notification notification;
    private boolean voiceFinished;
    private boolean musicPlayError;

    /**
     * Set from LoadingEvent and cleared whenever a track change or a play/pause click is issued;
     * in this file it is otherwise only read in a log line.
     */
    private boolean canPause;
    /**
     * Raw 循环秒数 slot of the latest play request; a non-empty value routes the request down the
     * notice path instead of the content path.
     */
    private String loopSeconds;

    /**
     * Copy of loopSeconds kept only when it parses to 10 or more. Example: "30" is stored, while
     * "5" leaves the previous value in place.
     */
    private String loopSecondsValue;
    /**
     * URL of the most recent play request whose 播放类别 was "通知" and whose url was non-empty; it is
     * never cleared, so a later notice request without a url reuses it.
     */
    private String noticeUrl;
    /**
     * False while a looping notice is playing; set to true when noticeTask stops the notice or a
     * HideEvent reports it finished. The play request path checks it to avoid pausing content over
     * a notice that is still running.
     */
    private boolean noticePlayOver;
    /**
     * Notice play requests that arrived while TTS was speaking or another notice was playing. The
     * head is taken by onVoiceFinish, onNoticePlayOver or noticeTask, and each entry must carry a
     * numeric 循环秒数 slot because all three parse it.
     */
    private List<Messages> pendingNotices;

    private Animation refreshAnimation;

    private PermissionTipDialog loadingDialog;
    private ImageView loadingImage;
    private Handler hideHandler;
    private View headView;
    private PopupWindow headPopup;
    /**
     * Length of the last history page loaded by pull-down, used afterwards to keep the list
     * positioned at the row that was on top before the older rows were inserted.
     */
    private int messageCount;
    private RemoteViews remoteViews;
    /**
     * Set to 1 by most robot messages and to 0 when a content request is made right after starting
     * its TTS; onVoiceFinish resumes content or requests it only while this is 1.
     */
    private int playState;
    /**
     * False means a notice was queued because TTS was speaking; onVoiceFinish only drains
     * pendingNotices while it is false, and starting a notice sets it back to true.
     */
    private boolean ttsIdle = true;
    private MessagePresenter msgPoller;
    private LogoutPresenter arrivalConfirmer;
    private MessagesPresenter historyFetcher;
    private MessagesListPresenter latestMessagesLoader;
    /**
     * Field names follow the role each presenter plays here rather than its type; for example
     * previousTrackPresenter holds a MusicNextPresenter and is only used for requestPrevious, and
     * nextTrackPresenter holds a MusicSeekPresenter used for requestNext.
     */
    private MusicNextPresenter previousTrackPresenter;
    private MusicSeekPresenter nextTrackPresenter;
    private MusicPreviousPresenter contentPresenter;
    private MusicResumePresenter musicResumer;
    private MusicPlayPresenter statusReporter;
    private TokenPresenter speechConfig;
    private ProfilePresenter tokenVerifier;
    private LoginPresenter loginStatusChecker;
    private ProfileUpdatePresenter autoSpeechSender;
    private SceneUserConfigPresenter speechConfigLoader;
    private ProfileFragmentPresenter feedbackSender;
    private RelativeLayout listParent;
    /**
     * Start position from the 位置 slot; it is kept until another non-empty 位置 arrives, so later
     * content loads reuse it.
     */
    private String playPosition;
    /**
     * One-shot guard for the delayed content request in onVoiceFinish: 0 arms it and the request
     * sets it to 1.
     */
    private int ttsFinishFlag;
    /**
     * Last send time read from preferences under "send_time"; it is only logged when messages
     * arrive.
     */
    private long sendTime;
    private ToastPresenter toastHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The EventBus registration below must precede any event delivery, and every @Subscribe
        // method in this class uses ThreadMode.MAIN, so handlers run on the UI thread and may
        // touch views directly.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        msgPoller = new MessagePresenter(this);
        arrivalConfirmer = new LogoutPresenter(this);
        historyFetcher = new MessagesPresenter(this);
        latestMessagesLoader = new MessagesListPresenter(this);
        loginStatusChecker = new LoginPresenter(this);
        feedbackSender = new ProfileFragmentPresenter(this);
        profileActivityPresenter = new ProfileActivityPresenter(this);
        previousTrackPresenter = new MusicNextPresenter(this);
        nextTrackPresenter = new MusicSeekPresenter(this);
        contentPresenter = new MusicPreviousPresenter(this);
        musicResumer = new MusicResumePresenter(this);
        statusReporter = new MusicPlayPresenter(this);
        autoSpeechSender = new ProfileUpdatePresenter(this);
        speechConfigLoader = new SceneUserConfigPresenter(this);
        speechConfig = new TokenPresenter(this);
        tokenVerifier = new ProfilePresenter(this);
        app = MainApplication.getInstance();
        profile = app.getProfile();
        relayCommandHandler = new MessageDispatcher();
        // getActivity() is already attached when onCreate runs, so the voice player is bound to
        // the host activity; onDestroy releases it.
        ttsPlayer = new VoicePlayer(getActivity());
        // pendingTtsTexts is static, so this assignment also discards any texts queued by a
        // previous instance of the fragment.
        pendingTtsTexts = new ArrayList<>();
        pendingNotices = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the list, the player bar and the pull-down spinner views. initChatView has to run
        // after listView is found, because it installs the scroll listener and adapter on it and
        // guards both with null checks.
        View view = inflater.inflate(R.layout.frament_msglist, container, false);
        listView = (FDListView) view.findViewById(R.id.msg_listview);
        listParent = (RelativeLayout) view.findViewById(R.id.msg_list_parent);
        listView.setDividerHeight((int) DensityUtil2.dpToPx(getContext(),20));
        // A tap hands the tapped message to a new MessageDispatcher, which decides what to do with
        // it for the host activity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The position indexes chatList, or cachedMessages when chatList is empty; any
                    // exception, such as an index outside the list or a null cache, is caught and
                    // printed so a tap never crashes the screen.
                    if (chatList.size() != 0) {
                        MessageDispatcher dispatcher = new MessageDispatcher();
                        dispatcher.dispatch(getActivity(), chatList.get(position).getMessages());
                    } else {
                        MessageDispatcher dispatcher = new MessageDispatcher();
                        dispatcher.dispatch(getActivity(), cachedMessages.get(position).getMessages());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        toastHelper = new ToastPresenter(getActivity());
        initChatView();

        ((ScrollMainActivity) getActivity()).addTouchListener(touchListener);
        // The player bar and pull-down spinner are inflated with no parent because they are shown
        // later inside PopupWindows anchored under the activity's title layout; the cast requires
        // the host to be a ScrollMainActivity.
        playerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.music_player, null);
        headView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frament_msglist_head, null);
        loadingImage = (ImageView) headView.findViewById(R.id.img_loading);
        closeButton = (ImageView) playerView.findViewById(R.id.icon_close_player);
        nextButton = (ImageView) playerView.findViewById(R.id.icon_next);
        playPauseButton = (ImageView) playerView.findViewById(R.id.icon_play_or_no);
        musicNameText = (MarqueeText) playerView.findViewById(R.id.tv_music_name);
        musicIcon = (ImageView) playerView.findViewById(R.id.icon_music);
        return view;
    }

    @Override
    public void onDestroy() {
        // Removing the four runnables stops the self-reposting poll and token loops and any
        // pending notice or resume step, which would otherwise keep running after the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
        pollHandler.removeCallbacks(pollTask);
        tokenHandler.removeCallbacks(tokenTask);
        noticeHandler.removeCallbacks(noticeTask);
        resumeHandler.removeCallbacks(resumeTask);
        ttsPlayer.release();
        super.onDestroy();
    }


    /**
     * Runs on the main thread's looper, so each loadMessage call is issued from the UI thread and
     * its result comes back through onMessage.
     */
    private Handler pollHandler = new Handler();
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Each tick polls for up to 5 messages and reposts itself with a delay chosen by
            // pollCount: counts 0 to 10 wait 500 ms (11 ticks, about 5.5 s), 11 to 17 wait 1000 ms
            // (7 ticks), 18 to 50 wait 3000 ms (33 ticks, about 99 s), and anything later waits
            // 10000 ms. A non-empty result resets pollCount in onMessage, so polling speeds up
            // again after each reply.
            LogUtil.info("task______________________________nowTime:" + pollCount);
            if (pollCount <= 10) {
                // With no profile the tick skips the request but still counts up and reposts, so
                // the loop keeps running and slows down on schedule.
                if (profile != null) {
                    msgPoller.loadMessage(profile, 5);
                }
                pollCount++;
                pollHandler.postDelayed(this, 500);
            } else if (pollCount > 10 && pollCount <= 17) {
                if (profile != null) {
                    msgPoller.loadMessage(profile, 5);
                }
                pollCount++;
                pollHandler.postDelayed(this, 1000);
            } else if (pollCount > 17 && pollCount <= 50) {
                if (profile != null) {
                    msgPoller.loadMessage(profile, 5);
                }
                pollCount++;
                pollHandler.postDelayed(this, 3000);
            } else {
                if (profile != null) {
                    msgPoller.loadMessage(profile, 5);
                }
                pollCount++;
                pollHandler.postDelayed(this, 10000);
            }
        }
    };

    private Handler tokenHandler = new Handler();
    /**
     * Posting this once runs checkTokenExpiry immediately and then every 5 * 60 * 1000 = 300000
     * ms, until onResume or onDestroy removes it.
     */
    private Runnable tokenTask = new Runnable() {
        @Override
        public void run() {
            checkTokenExpiry();
            tokenHandler.postDelayed(this, 5 * 60 * 1000);
        }
    };

    /**
     * Follows the play/pause button state: true means a click pauses, false means a click resumes.
     * Pause paths in the event handlers set it to false and the notification resume path sets it
     * to true.
     */
    private boolean musicRunning = true;

    /**
     * Resumes content audio through the server only when a profile exists, the player popup is
     * shown, playback is wanted, TTS is silent and a track URL is known; release_turn_0 handling
     * removes any pending run of it.
     */
    private Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("执行了延迟继续播放音乐的方法");
            if (profile != null) {
                if (popupShown == true) {
                    if (isPlaying == true) {
                        if (!ttsPlayer.isSpeaking() && currentUrl != null) {
                            LogUtil.debug("处理turn消息的时候的触发的继续播放操作" + isPlaying);
                            musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                        }
                    }
                }
            }

        }
    };
    private Handler resumeHandler = new Handler();

    /**
     * Serialises the given list to JSON and overwrites chatCache.txt in the app's private files
     * directory. The text is written with the platform default charset, which is what
     * loadChatCache uses to decode it. A failed write is only printed, leaving whatever the file
     * already held.
     */
    private void saveChatCache(List<MainChatMessage> chatList) {
        LogUtil.info("缓存新获取的数据");
        File file = new File(app.getFilesDir(), "chatCache.txt");
        Gson gson = new Gson();
        String chatListCache = gson.toJson(chatList);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            fos.write(chatListCache.getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    //语音播放结束的回调用来处理通知类型的内容播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceFinish(final SelectionEvent event) {
        voiceFinished = event.isSelected();
        if (voiceFinished == true) {
            // While the last play request was for "内容" the queue keeps draining even if audio is
            // wanted; otherwise a queued text is only spoken when no playback is wanted.
            if ("内容".equals(assortment)) {
                LogUtil.info("播报完成" + pendingTtsTexts.size());
                if (pendingTtsTexts.size() > 0) {
                    // Texts are queued raw and underscores are stripped only here, right before
                    // speaking; the head is removed after speak is called.
                    String text = pendingTtsTexts.get(0).replaceAll("_", "");
                    ttsPlayer.speak(text);
                    pendingTtsTexts.remove(0);
                }
            } else {
                if (!isPlaying) {
                    LogUtil.info("播报完成" + pendingTtsTexts.size());
                    if (pendingTtsTexts.size() > 0) {
                        String text = pendingTtsTexts.get(0).replaceAll("_", "");
                        ttsPlayer.speak(text);
                        pendingTtsTexts.remove(0);
                    }
                }
            }
        }
        //TTS全部播报完后继续播放内容音乐
        if (pendingTtsTexts.size() == 0) {
            if (profile != null) {
                LogUtil.debug("tts语音播报成功或者失败之后的播放器记录的状态" + isPlaying + "--------当前播放的音频类型----" + currentAssortment);
                if ("内容".equals(currentAssortment)) {
                    if (popupShown == true) {
                        if (isPlaying == true) {
                            if (playState == 1) {
                                LogUtil.info("TTs播放完成的继续播放");
                                musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                                playState = 1;
                            }
                        }
                    }
                }
            }

        }

        //TTS播放完成后请求内容播放音频
        if (voiceFinished && "内容".equals(assortment)) {
            if (isPlaying == true) {
                if (profile != null) {
                    if (ttsFinishFlag == 0) {
                        if(playState==1){
                            LogUtil.debug("TTS播放完成在请求内容播放音频");
                            contentPresenter.requestContent(profile, UserSession.getInstance().getDeviceId());
                            ttsFinishFlag = 1;
                            playState=1;
                        }
                    }

                }
            }
        }

        //通知音乐播放的处理
        if (voiceFinished && ttsIdle == false) {
            if (noticeUrl != null) {
                if (!"".equals(noticeUrl)) {
                    LogUtil.info("------------------------------------------------2222222通知播放的url：" + noticeUrl + "-------------循环秒数：" + loopSecondsValue);
                    noticePlayOver = false;
                    if (pendingNotices.size() > 0) {
                        Messages messages = pendingNotices.get(0);
                        // These locals shadow the fields of the same name, so the fields keep the
                        // values from the last play request.
                        String assortment = messages.getMessage_body().getSlots().get播放类别();
                        String loopSeconds = messages.getMessage_body().getSlots().get循环秒数();
                        String url = messages.getMessage_body().getSlots().getUrl();
                        String tts = messages.getMessage_body().getSlots().getSpeech();
                        // 循环秒数 must be a decimal integer string here; Integer.parseInt throws on
                        // an empty or non-numeric slot.
                        int secondsValue = Integer.parseInt(loopSeconds);
                        if (secondsValue < 10) {
                            if (tts != null && !"".equals(tts)) {
                                playTts(tts);
                            }
                            pendingNotices.remove(0);
                            noticeHandler.post(noticeTask);
                        } else {
                            noticePlayOver = false;
                            startMusicService(1, assortment, loopSeconds, url, 0, false);
                            int seconds = Integer.parseInt(loopSeconds);
                            noticeHandler.postDelayed(noticeTask, seconds * 1000);
                            ttsIdle = true;
                            pendingNotices.remove(0);
                        }
                    }
                }
            }
        }
    }

    //处理屏幕其他区域长按了输入按钮的时候停止播放的操作。。。
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInoutBtnTouch(InputBtnTouchEvent event) {
        if (event.getTouchModel() == 0) {
            LogUtil.info("当前播放的类型：" + currentAssortment);
            if ("内容".equals(currentAssortment)) {
                if (currentUrl != null) {
                    //这个是暂停
                    startMusicService(2, assortment, "", currentUrl, 0, true);
                } else {
                    startMusicService(5, assortment, "", "", 0, true);
                }
                playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
            } else {
                if (currentUrl != null) {
                    //这个是关闭
                    startMusicService(5, assortment, "", currentUrl, 0, true);
                } else {
                    startMusicService(5, assortment, "", "", 0, true);
                }
            }
        }
    }

    //当前播放的音乐类型
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MusicPlayInfo(MusicPlayInfoEvent event) {
        // The service reports which kind of audio it is playing; every branch that tests
        // currentAssortment depends on this being delivered before it.
        currentAssortment = event.getAssortment();
    }

    //用户没有语音输入时继续播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserNoInput(UserNoInputEvent event) {
        if (profile != null) {
            if (popupShown == true) {
                if (isPlaying == true) {
                    if (!ttsPlayer.isSpeaking() && currentUrl != null) {
                        LogUtil.debug("用户没有语音输入的继续播放操作" + isPlaying);
                        musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                    }
                }
            }
        }
    }

    //输入按钮被按下时停止播报并清空待播报内容
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputButtonPressed(ChangeEvent event) {
        // A pressed input button stops current speech, drops all queued texts and cancels any
        // pending noticeTask; notices still in pendingNotices stay queued but lose their timer.
        boolean changed = event.isChanged();
        if (changed) {
            LogUtil.info("输入按钮被按下");
            ttsPlayer.stop();
            pendingTtsTexts.clear();
            noticeHandler.removeCallbacks(noticeTask);
            // When offline, a local robot bubble is appended so the user sees why no reply will
            // come; it has no message id, so the feedback and dedup logic never match it.
            if (!NetworkUtil.isNetworkAvailable()) {
                LogUtil.info("添加提示语句");
                MainChatMessage mainChatMessage = new MainChatMessage();
                MessageBody body = new MessageBody();
                Messages msg = new Messages();
                body.setSpeech("我好像没有连网，请检查一下您的网络");
                msg.setCreate_time("" + System.currentTimeMillis());
                msg.setMessage_type("speech/standard");
                msg.setMessage_body(body);
                mainChatMessage.setMessages(msg);
                chatList.add(mainChatMessage);
                if (adapter != null) {
                    adapter.updateMessages(chatList);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    //接受用于输入系统消息的进度回调事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgGetEvent(ProgressEvent event) {
        // Progress 0 restarts polling from its fastest stage; removing the callback first keeps
        // exactly one pollTask chain alive instead of stacking a second one on top of the running
        // loop.
        if (event.getProgress() == 0) {
            pollCount = 0;
            pollHandler.removeCallbacks(pollTask);
            pollHandler.post(pollTask);
            if (adapter != null) {
                listView.setSelection(adapter.getCount() - 1);
            }
        } else {
            // Any non-zero progress only matters when offline, where it appends the same local
            // no-network bubble as the input-button handler.
            if (!NetworkUtil.isNetworkAvailable()) {
                MainChatMessage mainChatMessage = new MainChatMessage();
                MessageBody body = new MessageBody();
                Messages msg = new Messages();
                body.setSpeech("我好像没有连网，请检查一下您的网络");
                msg.setCreate_time("" + System.currentTimeMillis());
                msg.setMessage_type("speech/standard");
                msg.setMessage_body(body);
                mainChatMessage.setMessages(msg);
                chatList.add(mainChatMessage);
                if (adapter != null) {
                    adapter.updateMessages(chatList);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    //刷新列表的回调 count为0的时候重新取聊天集合
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRefreshEvent(CountEvent event) {
        // Count 0 re-reads the application's list, picking up items added through
        // app.getMainChatMessages() while chatList pointed elsewhere; any other count just redraws
        // and scrolls to the end.
        if (event.getCount() == 0) {
            chatList = app.getMainChatMessages();
        }
        if (adapter != null) {
            adapter.updateMessages(chatList);
            listView.setSelection(adapter.getCount());
            adapter.notifyDataSetChanged();
        }
    }

    //是否可以暂停音乐
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicCanPauseEvent(LoadingEvent event) {
        LogUtil.debug("接收到是否可以暂停音乐的回调" + event.isLoading());
        canPause = event.isLoading();
    }

    //通过消息关闭播放器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicCloseEvent(ConnectionEvent event) {
        // A true ConnectionEvent closes the player bar and clears popupShown, so later track
        // results stop starting playback; isPlaying and the service are left as they are.
        boolean isConnected = event.isConnected();
        if (isConnected == true) {
            if (playerPopup != null) {
                playerPopup.dismiss();
                popupShown = false;
            }
        }
    }


    //上一首
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayLastEvent(CancelEvent event) {
        // Asks the server for the previous track; the answer arrives in onPreviousTrack, which
        // only plays it while the popup is shown.
        boolean isCancelled = event.isCancelled();
        if (isCancelled == true) {
            if (profile != null) {
                previousTrackPresenter.requestPrevious(profile, UserSession.getInstance().getDeviceId());
                canPause = false;
            }
        }
    }

    //下一首
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayNextEvent(FinishEvent event) {
        // Next-track requests from this event and from the player's next button pass type 1;
        // automatic advances after completion or error pass 0.
        boolean isFinished = event.isFinished();
        if (isFinished == true) {
            if (profile != null) {
                nextTrackPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 1);
                canPause = false;
            }
        }
    }

    //继续播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicResumeEvent(ShowEvent event) {
        // Resume driven by the notification: the bar shows the pause icon at once and musicRunning
        // becomes true before the server answers in onMusicResumed.
        boolean isShown = event.isShown();
        if (isShown) {
            if (profile != null) {
                LogUtil.info("通知栏控制的继续播放");
                if (playPauseButton != null) {
                    playPauseButton.setImageResource(R.drawable.icon_musicbar_pause);
                }
                musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                musicRunning = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicInterfaceErrorEvent(SuccessEvent event) {
        // The notification is redrawn off the UI thread because loadBitmap performs a blocking
        // network download of the cover image.
        boolean isSuccess = event.isSuccess();
        // SuccessEvent true means the pause call failed. The player is closed and musicRunning
        // and isPlaying are set to false.
        if (isSuccess == true) {
            LogUtil.info("暂停接口调用失败");
            musicRunning = false;
            isPlaying = false;
            playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
            startMusicService(5, assortment, "", "", 0, true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = loadBitmap(currentImageUrl);
                    showNotification(currentTitle, currentSubTitle, bitmap, 0);
                }
            }).start();
        }
    }

    //通知栏控制的时候的暂停播放的操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPauseEvent(ErrorEvent event) {
        // Pause driven by the notification always uses the "内容" category; it pauses (code 2) when
        // a URL is known, otherwise closes (code 5), and then redraws the notification with its
        // play button.
        boolean isError = event.isError();
        if (isError == true) {
            if (currentUrl != null) {
                //这个是暂停
                startMusicService(2, "内容", "", currentUrl, 0, true);
            } else {
                startMusicService(5, "内容", "", "", 0, true);
            }
            if (playPauseButton != null) {
                playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
            }
            musicRunning = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = loadBitmap(currentImageUrl);
                    showNotification(currentTitle, currentSubTitle, bitmap, 0);
                }
            }).start();
        }
    }

    //当音乐播放错误的时候的处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayError(MusicPlayErrorEvent event) {
        // musicPlayError is only assigned here, so once an error is reported onMusicPlayed stops
        // advancing tracks until a MusicPlayErrorEvent with false arrives. When offline nothing is
        // requested and the player stays on the failed track.
        musicPlayError = event.isMusicError();
        if (musicPlayError == true) {
            if (NetworkUtil.isNetworkAvailable()) {
                if (profile != null) {
                    // Type 0 is the same request used after a normal completion. The next button
                    // and the next-track event use 1.
                    nextTrackPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 0);
                    canPause = false;
                }
            }
        }
    }

    //当音乐播放完整数据后给出的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayed(MusicPlayOverEvent event) {
        // On normal completion the server first gets a status report with position 100 and no URL,
        // then a next-track request of type 0; both are skipped when there is no profile.
        boolean playOver = event.isPlayOver();
        if (playOver == true) {
            // Completion advances (type 0) only when the last playback did not fail. A failure is
            // already handled by onMusicPlayError.
            if (musicPlayError == false) {
                if (profile != null) {
                    StatusReport report = new StatusReport();
                    report.setUrl(null);
                    if (isPlaying == true) {
                        report.setDevice_status("on");
                    } else {
                        report.setDevice_status("off");
                    }
                    report.setPosition(100);
                    statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), report);
                }
                if (profile != null) {
                    nextTrackPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 0);
                }
            }
        }
    }


    /**
     * 通知类音频播放完成后的回调用来处理处理TTS集合的播放
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticePlayOver(HideEvent event) {
        // Same queue step as noticeTask, except that a notice of 10 seconds or more is started
        // without scheduling noticeTask, so advancing past it waits for the service's next
        // HideEvent. With no notice queued, the oldest pending TTS text is spoken instead.
        LogUtil.info("通知类音频播放完成****************************************************************************");
        noticePlayOver = event.isHidden();
        if (noticePlayOver == true) {
            if (pendingNotices.size() > 0) {
                Messages messages = pendingNotices.get(0);
                String assortment = messages.getMessage_body().getSlots().get播放类别();
                String loopSeconds = messages.getMessage_body().getSlots().get循环秒数();
                String url = messages.getMessage_body().getSlots().getUrl();
                String tts = messages.getMessage_body().getSlots().getSpeech();
                int secondsValue = Integer.parseInt(loopSeconds);
                if (secondsValue < 10) {
                    if (tts != null && !"".equals(tts)) {
                        playTts(tts);
                    }
                    pendingNotices.remove(0);
                    noticeHandler.post(noticeTask);
                } else {
                    noticePlayOver = false;
                    startMusicService(1, assortment, loopSeconds, url, 0, false);
                    ttsIdle = true;
                    pendingNotices.remove(0);
                }
            } else {
                LogUtil.info("通知类音频播放完成回调");
                if (pendingTtsTexts.size() > 0) {
                    String text = pendingTtsTexts.get(0).replaceAll("_", "");
                    ttsPlayer.speak(text);
                    pendingTtsTexts.remove(0);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerOver(ResultEvent event) {
        if (event.isResult() && profile != null && popupShown) {
        }
    }

    /**
     * Screen height minus status bar minus the 93 dp player bar. Example: 1920 px screen, 72 px
     * status bar, 93 dp at density 3.0 = 279 px gives 1920 - 72 - 279 = 1569 px.
     */
    public int getListHeight() {
        int screenHeight = DisplayUtil.getScreenHeight(getActivity());
        int statusBarHeight = DisplayUtil.getStatusBarHeight(getActivity());
        LogUtil.debug("播放器适配参数手机屏幕高度：" + screenHeight + "状态栏高度：" + statusBarHeight + "标题栏高度：" + DisplayUtil.getTitleBarHeight(getActivity()));
        int musicControlBar = (int) DensityUtil2.dpToPx(getActivity(), 93);
        int listHeight = screenHeight - statusBarHeight - musicControlBar;
        return listHeight;
    }

    /**
     * Ends the current notice by closing playback (code 5), then either starts the next queued
     * notice, rescheduling itself after its loop seconds, or, with the queue empty, speaks one
     * pending text and asks the server to resume content.
     */
    private Handler noticeHandler = new Handler();
    private Runnable noticeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("通知类音频播放完成后停止播放");
            startMusicService(5, "内容", "", "", 0, false);
            noticePlayOver = true;
            if (pendingNotices.size() > 0) {
                Messages messages = pendingNotices.get(0);
                String assortment = messages.getMessage_body().getSlots().get播放类别();
                String loopSeconds = messages.getMessage_body().getSlots().get循环秒数();
                String url = messages.getMessage_body().getSlots().getUrl();
                String tts = messages.getMessage_body().getSlots().getSpeech();
                int secondsValue = Integer.parseInt(loopSeconds);
                if (secondsValue < 10) {
                    if (tts != null && !"".equals(tts)) {
                        playTts(tts);
                    }
                    pendingNotices.remove(0);
                    // A short notice (under 10 seconds) only speaks its text and immediately posts
                    // this task again, so consecutive short notices are drained one per main-loop
                    // pass.
                    noticeHandler.post(this);
                } else {
                    noticePlayOver = false;
                    startMusicService(1, assortment, loopSeconds, url, 0, false);
                    int seconds = Integer.parseInt(loopSeconds);
                    noticeHandler.postDelayed(this, seconds * 1000);
                    ttsIdle = true;
                    pendingNotices.remove(0);
                }
            } else {
                LogUtil.info("执行通知的任务里面，通知集合为空：当前tts集合的长度：" + pendingTtsTexts.size() + "TTS内容" + pendingTtsTexts.toString());
                if (pendingTtsTexts.size() > 0) {
                    // Unlike the other drains, this one takes the newest queued text from the end
                    // of the list rather than the oldest.
                    String text = pendingTtsTexts.get(pendingTtsTexts.size() - 1).replaceAll("_", "");
                    ttsPlayer.speak(text);
                    pendingTtsTexts.remove(pendingTtsTexts.size() - 1);
                }
                //集合为空时继续播放之前的内容音频
                if (profile != null) {
                    LogUtil.info("执行通知集合里的继续播放");
                    musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                }

            }
        }
    };
    /**
     * False while a token refresh is in flight; pull-down history loading and the new-phone-login
     * check are skipped until onTokenReceived reports success.
     */
    private boolean tokenValid = true;

    @Override
    public void onResult(CheckToken token) {
        LogUtil.info("showTokenCheck：" + new Gson().toJson(token));
        if ("success".equals(token.getStatus())) {
            boolean validity = token.is_valid();
            long expires = token.getExpires();
            // A negative or zero day count also passes the 10-day test, so an expiry already in
            // the past triggers the same refresh.
            if (validity) {
                //token未过期时计算距离过期的天数，不超过10天时重新获取token
                double timeDifference = Double.parseDouble(DateUtil.getDaysBetween(new Date(expires), new Date(System.currentTimeMillis())));
                if (timeDifference <= 10) {
                    tokenValid = false;
                    String password = ProfileStorage.loadProfile().getPassword();
                    if (profile != null) {
                        speechConfig.fetchToken(profile.getContent().getUser_id(),password);
                    }
                    if (profile != null) {
                        speechConfigLoader.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId(), "user_config/speech");
                    }
                    //重新获取、保存Token
                }
            } else {
                //false: 进入接口获取token，更换数据并替换本地token数据。
                tokenValid = false;
                String password = ProfileStorage.loadProfile().getPassword();
                if (profile != null) {
                    speechConfig.fetchToken(profile.getContent().getUser_id(),password);
                }
                if (profile != null) {
                    speechConfigLoader.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId(), "user_config/speech");
                }
            }
        }
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onTokenReceived(String result, TokenInfo info) {
        LogUtil.info("检测token是否过期获取到的新token" + info.toString());
        if ("success".equals(info.getStatus())) {
            tokenValid = true;
            long expires = info.getExpires();
            String token = info.getToken();
            ContentInfo content = app.getProfile().getContent();
            content.setToken(token);
            app.getProfile().setExpires(expires);
            app.getProfile().setContent(content);
        } else {
            logout();
        }
    }

    @Override
    public void onError(Throwable volleyError) {
        LogUtil.info("消息发送失败");
    }

    @Override
    public void onUserIdFetched(AccountCreate accountCreate) {

    }

    @Override
    public void onResult(IsOccupiedMobile mobile) {

    }

    @Override
    public void onResult(ProfileInfo profile) {

    }

    @Override
    public void onHistoryMessages(HistoryMessages historyMessages) {
        HistoryMessage[] histories = historyMessages.getMessages();
        LogUtil.debug("获取到的最新消息" + new Gson().toJson(histories));
        List<HistoryMessage> list = Arrays.asList(histories);
        for (HistoryMessage historyMessage : list) {
            LogUtil.info("最新消息" + historyMessage.getMessage_type());
            if (!app.getHandledMessageIds().contains(historyMessage.getMessage_id())) {
                app.getHandledMessageIds().add(historyMessage.getMessage_id());
                if (historyMessage.getMessage_type() != null) {
                    MainChatMessage item = new MainChatMessage();
                    Messages msg = new Messages();
                    msg.setMessage_id(historyMessage.getMessage_id());
                    msg.setFrom_message_id(historyMessage.getFrom_message_id());
                    msg.setMessage_type(historyMessage.getMessage_type());
                    msg.setMessage_body(historyMessage.getMessage_body());
                    msg.setCreate_time(historyMessage.getCreate_time());
                    msg.setDevice_type(historyMessage.getDevice_type());
                    item.setMessages(msg);
                    item.setCreate_time(Long.parseLong(historyMessage.getCreate_time()));
                    // Insertion happens at adapter.getCount(), which appends when the adapter's
                    // list and chatList have the same length; create_time must be numeric because
                    // it is parsed as a long.
                    chatList.add(adapter.getCount(), item);
                } else {
                    if ("smart_speaker".equals(historyMessage.getDevice_type())) {
                        MainChatMessage item = new MainChatMessage();
                        MainChatMessage.ChatMessages msg = new MainChatMessage.ChatMessages();
                        msg.setCreate_time(historyMessage.getCreate_time());
                        msg.setChatmessage(historyMessage.getMessage_body().getSpeech());
                        item.setChatMessage(msg);
                        item.setCreate_time(Long.parseLong(historyMessage.getCreate_time()));
                        chatList.add(adapter.getCount(), item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHistoryItem(HistoryMessages historyMessages, int source) {
        LogUtil.debug("获取到的历史消息" + new Gson().toJson(historyMessages.getMessages()) + "  调用来源  " + source);
        boolean result = hasNewMessages(historyMessages);
        LogUtil.debug("是否需要替换" + result);
        if (source == 0) {
            if (result == true) {
                LogUtil.info("下拉刷新集合清空");
                // The list is cleared and refilled with the whole page in server order; every id
                // is recorded as handled without a contains check, and only this page, not the
                // full list, is written to the cache, and only when it is non-empty.
                chatList.clear();
                List<MainChatMessage> ali = new ArrayList<>();
                HistoryMessage[] array = historyMessages.getMessages();
                LogUtil.debug("--------------------------------------------------重新刷新数据长度 " + array.length + "--------------------------------------------------------------");
                for (HistoryMessage item : Arrays.asList(array)) {
                    app.getHandledMessageIds().add(item.getMessage_id());
                    if (item.getMessage_type() == null) {
                        MainChatMessage items = new MainChatMessage();
                        MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                        Messages messages = new Messages();
                        chatMessages.setCreate_time(item.getCreate_time());
                        chatMessages.setChatmessage(item.getMessage_body().getSpeech());
                        items.setChatMessage(chatMessages);
                        items.setCreate_time(Long.parseLong(item.getCreate_time()));
                        ali.add(items);
                    } else {
                        MainChatMessage items = new MainChatMessage();
                        MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                        Messages messages = new Messages();
                        messages.setMessage_id(item.getMessage_id());
                        messages.setFrom_message_id(item.getFrom_message_id());
                        messages.setMessage_type(item.getMessage_type());
                        messages.setMessage_body(item.getMessage_body());
                        messages.setCreate_time(item.getCreate_time());
                        messages.setDevice_type(item.getDevice_type());
                        items.setMessages(messages);
                        items.setCreate_time(Long.parseLong(item.getCreate_time()));
                        ali.add(items);
                    }
                }
                chatList.addAll(0, ali);
                adapter.updateMessages(chatList);
                // Normal transcript mode stops the list from jumping back to the bottom after the
                // top rows are inserted.
                listView.setTranscriptMode(listView.TRANSCRIPT_MODE_NORMAL);
                listView.setSelection(0);
                adapter.notifyDataSetChanged();
                if (array.length != 0) {
                    saveChatCache(ali);
                }
                LogUtil.debug("---------------------------------------------" + ali.size() + "当前集合中的数据量" + chatList.size() + "------------------------------------");
            }
        } else {
                LogUtil.info("下拉刷新集合未清空");
                // Stops the spinner and closes the spinner popup that loadHistoryAt opened before
                // making this request, so headPopup is already created when this runs.
                loadingImage.clearAnimation();
                headPopup.dismiss();
                HistoryMessage[] array = historyMessages.getMessages();
                messageCount = array.length;
                List<HistoryMessage> pageMessages = Arrays.asList(array);
                // Reversing the page and inserting each unseen item at index 0 leaves the page in
                // its original order above the existing rows. Example: page [m1, m2, m3] reversed
                // is [m3, m2, m1]; inserting each at 0 gives m1, m2, m3 on top.
                Collections.reverse(pageMessages);
                for (final HistoryMessage item : pageMessages) {
                    if (!app.getHandledMessageIds().contains(item.getMessage_id())) {
                        app.getHandledMessageIds().add(item.getMessage_id());
                        if (item.getMessage_type() == null) {
                            MainChatMessage items = new MainChatMessage();
                            MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                            Messages messages = new Messages();
                            chatMessages.setCreate_time(item.getCreate_time());
                            chatMessages.setChatmessage(item.getMessage_body().getSpeech());
                            items.setChatMessage(chatMessages);
                            items.setCreate_time(Long.parseLong(item.getCreate_time()));
                            chatList.add(0, items);
                        } else {
                            MainChatMessage items = new MainChatMessage();
                            MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                            Messages messages = new Messages();
                            messages.setMessage_id(item.getMessage_id());
                            messages.setFrom_message_id(item.getFrom_message_id());
                            messages.setMessage_type(item.getMessage_type());
                            messages.setMessage_body(item.getMessage_body());
                            messages.setCreate_time(item.getCreate_time());
                            messages.setDevice_type(item.getDevice_type());
                            items.setMessages(messages);
                            items.setCreate_time(Long.parseLong(item.getCreate_time()));
                            chatList.add(0, items);
                        }
                    }
                    LogUtil.debug("当历史消息获取到的时候的聊天集合的长度：" + chatList.size());
                }
                adapter.updateMessages(chatList);
                listView.setTranscriptMode(listView.TRANSCRIPT_MODE_NORMAL);
                LogUtil.debug(chatList.size() + "----------------------------------------------------" + messageCount + "---------------------------------------------" + (messageCount - 1));
                // Selecting messageCount - 1 after layout keeps the row that was on top before the
                // load near the top of the screen. messageCount counts the whole page, including
                // items skipped as already handled.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if(messageCount>0){
                            listView.setSelection(messageCount - 1);
                        }
                    }
                });
                adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reverses the page and compares the id of its first element, the original last one, with the
     * id of the first row in chatList. Example: page [a, b, c] against a top row with id c gives
     * false and the list is kept. An empty page returns false, and a top row without a Messages
     * part, such as a user bubble, returns true. chatList must not be empty because its first row
     * is read.
     */
    private boolean hasNewMessages(HistoryMessages message) {
        List<HistoryMessage> newMessages = Arrays.asList(message.getMessages());
        // Arrays.asList is a view over the array returned by getMessages, so this reverse reorders
        // that array too; if getMessages hands back its own array rather than a copy,
        // onHistoryItem later reads the reversed order.
        Collections.reverse(newMessages);
        if (newMessages.isEmpty()) {
            return false;
        }
        String newMessageId = newMessages.get(0).getMessage_id();
        if (chatList.get(0).getMessages() != null) {
            String oldMessageId = chatList.get(0).getMessages().getMessage_id();
            LogUtil.debug("新获取到的消息的message_id: " + newMessageId + "------------当前列中的message_id: " + oldMessageId);
            return !newMessageId.equals(oldMessageId);
        }
        return true;
    }


    @Override
    public void onArrivalConfirmed(Status status) {
        if ("success".equals(status.getStatus())) {
        }
    }

    @Override
    public void onFeedBack(FeedBackBean bean) {
        LogUtil.info("纠错反馈结果返回：" + new Gson().toJson(bean));
        if ("success".equals(bean.getStatus())) {
            Toast toast = Toast.makeText(getActivity(), "您的反馈爱芽收到了", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onResult(LoginStatus loginStatus) {
        LogUtil.debug("查询到的手机登录状态：" + new Gson().toJson(loginStatus));
        if ("success".equals(loginStatus.getStatus())) {
            String last_login_device_id = loginStatus.getLast_login_device_id();
            String time = String.valueOf(loginStatus.getLast_login_time());
            String str = DateUtil.formatTime(time);
            LogUtil.debug("获取到的最后一次登录的device_id：" + loginStatus.getLast_login_device_id() + "-----当前手机的device_id：" + UserSession.getInstance().getDeviceId());
            if (!(last_login_device_id.equals(UserSession.getInstance().getDeviceId()))) {
                if (!"".equals(UserSession.getInstance().getDeviceId())) {
                    LogUtil.info("执行弹窗");
                    ((MicroBaseActivity) getActivity()).showOtherDeviceLogin(str);
                }
            }
        }
    }

    @Override
    public void onMessage(MessageGet message) {
        sendTime = PreferenceUtil.getInstance().getLong("send_time", 0);
        if (message.getMessages() != null) {
            LogUtil.debug("MainActivity获取的服务器反回消息Json:" + new Gson().toJson(message));
            if (message.getMessages().length != 0) {
                // Any non-empty batch puts polling back on its 500 ms stage, so follow-up replies
                // are picked up quickly.
                pollCount = 0;
                // Every id in the batch goes through arrivalConfirmer.confirmArrived and the
                // timestamp update. This happens before the handledMessageIds filter, so ids that were
                // already handled are passed on as well.
                for(Messages messages1:message.getMessages()){
                    app.setLongitude(System.currentTimeMillis());
                    arrivalConfirmer.confirmArrived(messages1.getMessage_id());
                }

            }
            for (Messages messages : message.getMessages()) {
                // handledMessageIds is the shared dedup set. An id that is already present is skipped
                // entirely, and nothing is added to the list or spoken. The history callbacks add
                // to the same set, so a message seen through polling is not shown again by a
                // history page, and the reverse holds too.
                if (!app.getHandledMessageIds().contains(messages.getMessage_id())) {
                    app.getHandledMessageIds().add(messages.getMessage_id());
                    if (!StringUtil.isEmpty(messages.getFrom_message_id())) {
                        //机器人的正常消息
                        LogUtil.info("消息发送时间：" + sendTime + "获取到的消息创建时间：" + messages.getCreate_time());
                        LogUtil.debug("Parent_task_id不为空的数据___message:" + messages.getMessage_id());
                        // Each display type adds a robot bubble to the application's list and
                        // speaks its speech when shouldPlayTts allows it; create_time must be
                        // numeric because it is parsed as a long.
                        if ("speech/standard".equals(messages.getMessage_type())) {
                            playState = 1;
                            LogUtil.debug("普通的言语信息" + messages.getMessage_body().getSpeech());
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/title".equals(messages.getMessage_type())) {
                            playState = 1;
                            String title = messages.getMessage_body().getTitle();
                            // A speech/title message gets a bubble only when its title is
                            // non-empty, although its speech can still be spoken.
                            if (title != null && !"".equals(title)) {
                                app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            }
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/url".equals(messages.getMessage_type())) {
                            playState = 1;
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/url_rows_h1_h2".equals(messages.getMessage_type())) {
                            playState = 1;
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/url_rows_title_h1_img".equals(messages.getMessage_type())) {
                            playState = 1;
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/url_title_h1".equals(messages.getMessage_type())) {
                            playState = 1;
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/url_h1_h2_center".equals(messages.getMessage_type())) {
                            playState = 1;
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("speech/url_img_title_h1".equals(messages.getMessage_type())) {
                            playState = 1;
                            app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
                            String speech = messages.getMessage_body().getSpeech();
                            if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                playTts(speech);
                            }
                        } else if ("relay_command".equals(messages.getMessage_type())) {
                            //中继指令
                            playState = 1;
                            String device_id = messages.getMessage_body().getSlots().getDevice_id();
                            String command_code = messages.getMessage_body().getSlots().getCommand_code();
                            String module_type = messages.getMessage_body().getSlots().getModule_type();
                            String device_type = messages.getMessage_body().getSlots().getDevice_type();
                            String sdk = messages.getMessage_body().getSdk();
                            String message_id = messages.getMessage_id();
                            String from_message_id = messages.getFrom_message_id();
                            // Device control is handed to MessageDispatcher together with the
                            // message ids so it can act on the device and report back; no bubble
                            // is added for this type.
                            relayCommandHandler.bindBlDevice((ScrollMainActivity) getActivity(), profile, message_id, from_message_id, device_id, command_code, module_type, device_type, sdk);
                        } else if ("api_call_action".equals(messages.getMessage_type())) {
                            //api_call_action 播放等指令的处理
                            String playRequest = "播放<speech><url><播放类别><循环秒数><缓存秒数><位置>";
                            // The intent must equal this exact template string for the message to
                            // be treated as a play request.
                            if (playRequest.equals(messages.getMessage_body().getIntent())) {
                                playState = 1;
                                isPlaying = true;
                                // playPosition keeps its previous value when the 位置 slot is empty.
                                // onContentLoaded later parses it with Integer.parseInt, so when set it
                                // must hold a decimal integer; unset, playback starts at 0.
                                if (messages.getMessage_body().getSlots().get位置() != null && !"".equals(messages.getMessage_body().getSlots().get位置())) {
                                    playPosition = messages.getMessage_body().getSlots().get位置();
                                }
                                assortment = messages.getMessage_body().getSlots().get播放类别();
                                loopSeconds = messages.getMessage_body().getSlots().get循环秒数();
                                if (loopSeconds != null) {
                                    if (!"".equals(loopSeconds)) {
                                        // 循环秒数 must be an integer string when non-empty because it
                                        // is parsed here and again when the notice starts.
                                        int loopSecondsInt = Integer.parseInt(loopSeconds);
                                        if (loopSecondsInt >= 10) {
                                            loopSecondsValue = loopSeconds;
                                        }
                                    }
                                }
                                String url = messages.getMessage_body().getSlots().getUrl();
                                if (url != null) {
                                    if (!"".equals(url)) {
                                        if ("通知".equals(assortment)) {
                                            noticeUrl = url;
                                        }
                                    }
                                }
                                // The message-level speech is spoken first; the notice and content
                                // branches below may also speak the separate speech field inside
                                // the slots.
                                String speech = messages.getMessage_body().getSpeech();

                                if (shouldPlayTts(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    playTts(speech);
                                }

                                // A non-empty 循环秒数 makes this a notice request, and its absence
                                // makes it a content request. Notices created more than 5 days ago
                                // are ignored entirely.
                                if (loopSeconds != null && !"".equals(loopSeconds)) {
                                    if (!isCreateTimeExpired(messages.getCreate_time())) {
                                        if (popupShown == true) {
                                            // With the player bar shown and no notice still
                                            // playing, content is paused and the notice starts
                                            // unless TTS is speaking, in which case it is queued
                                            // and ttsIdle goes false so onVoiceFinish starts it
                                            // later. A notice arriving while another notice plays
                                            // is queued without touching ttsIdle.
                                            if (!(noticePlayOver == false && "通知".equals(currentAssortment))) {
                                                if (currentUrl != null) {
                                                    //这个是暂停
                                                    startMusicService(2, assortment, "", currentUrl, 0, true);
                                                }
                                                playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
                                                if (!ttsPlayer.isSpeaking()) {
                                                    ttsIdle = true;
                                                    noticePlayOver = false;
                                                    if (noticeUrl != null) {
                                                        if (!"".equals(noticeUrl)) {
                                                            String tts = messages.getMessage_body().getSlots().getSpeech();
                                                            if (shouldPlayTts(messages.getFrom_message_id()) && tts != null && !"".equals(tts)) {
                                                                playTts(tts);
                                                            }
                                                            // The notice starts with the update flag false when
                                                            // the player bar is shown and true when it is not,
                                                            // and noticeTask is scheduled to stop it after the
                                                            // loop seconds, for example 20000 ms for "20".
                                                            startMusicService(1, assortment, loopSeconds, noticeUrl, 0, false);
                                                            int seconds = Integer.parseInt(loopSeconds);
                                                            noticeHandler.postDelayed(noticeTask, seconds * 1000);
                                                        }
                                                    }
                                                } else {
                                                    ttsIdle = false;
                                                    pendingNotices.add(messages);
                                                }
                                            } else {
                                                pendingNotices.add(messages);
                                            }
                                        } else {
                                            if (!ttsPlayer.isSpeaking()) {
                                                ttsIdle = true;
                                                noticePlayOver = false;
                                                if (noticeUrl != null) {
                                                    if (!"".equals(noticeUrl)) {
                                                        String tts = messages.getMessage_body().getSlots().getSpeech();
                                                        if (shouldPlayTts(messages.getFrom_message_id()) && tts != null && !"".equals(tts)) {
                                                            playTts(tts);
                                                        }
                                                        startMusicService(1, assortment, loopSeconds, noticeUrl, 0, true);
                                                        int seconds = Integer.parseInt(loopSeconds);
                                                        noticeHandler.postDelayed(noticeTask, seconds * 1000);
                                                    }
                                                }
                                            } else {
                                                ttsIdle = false;
                                                pendingNotices.add(messages);
                                            }
                                        }
                                    }
                                } else {
                                    // For "内容" with TTS idle, the slot speech is spoken and
                                    // content is requested immediately; playState 0 then keeps
                                    // onVoiceFinish from resuming or requesting content a second
                                    // time.
                                    if ("内容".equals(assortment)) {
                                        if (!ttsPlayer.isSpeaking()) {
                                            if (profile != null) {
                                                String tts = messages.getMessage_body().getSlots().getSpeech();
                                                if (shouldPlayTts(messages.getFrom_message_id()) && tts != null && !"".equals(tts)) {
                                                    playTts(tts);
                                                    playState = 0;
                                                }
                                                contentPresenter.requestContent(profile, UserSession.getInstance().getDeviceId());
                                            }
                                        } else {
                                            String tts = messages.getMessage_body().getSlots().getSpeech();
                                            if (shouldPlayTts(messages.getFrom_message_id()) && tts != null && !"".equals(tts)) {
                                                playTts(tts);
                                            }
                                            // ttsFinishFlag = 0 arms a single
                                            // contentPresenter.requestContent in onVoiceFinish. That
                                            // call sets the flag back to 1 so the request is not
                                            // repeated on the next finish event.
                                            ttsFinishFlag = 0;
                                        }
                                    }
                                }
                            } else if ("暂停播放".equals(messages.getMessage_body().getIntent())) {
                                // Voice pause marks playback unwanted, closes the service (code 5)
                                // when a URL is known and redraws the notification with its play
                                // button.
                                LogUtil.debug("语音控制的暂停播放");
                                musicRunning = false;
                                isPlaying = false;
                                if (playPauseButton != null) {
                                    playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
                                }
                                if (currentUrl != null) {
                                    //这个是关闭
                                    startMusicService(5, assortment, "", currentUrl, 0, true);
                                }
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = loadBitmap(currentImageUrl);
                                        showNotification(currentTitle, currentSubTitle, bitmap, 0);
                                    }
                                }).start();
                            } else if ("新对话产生".equals(messages.getMessage_body().getIntent())) {
                                //当服务端提示有新对话时调用获取最新20条消息接口获取最新消息
                                LogUtil.info("新对话产生,需要向后台拉取新消息");
                                // Fetches the 20 messages after the newest row; the result arrives
                                // in onHistoryMessages.
                                requestLatestMessages();
                            } else if ("配置有变更".equals(messages.getMessage_body().getIntent())) {
                                LogUtil.info("配置有变更，向后台拉取新的唤醒词表替换本地");
                                if (profile != null) {
                                    // Reloads the speech word table; onResult(SmUserConfigGetBean)
                                    // writes the result to the scene cache.
                                    speechConfigLoader.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId(), "user_config/speech");
                                }
                            } else if ("release_turn_0".equals(messages.getMessage_body().getIntent())
                                    || "release_turn_0".equals(messages.getMessage_body().getIntent())
                                    ) {
                                // Releasing the turn lets "内容" audio resume under the same gate as
                                // resumeTask, and any pending resumeTask is removed so it does not
                                // resume a second time.
                                if ("内容".equals(currentAssortment)) {
                                    if (profile != null) {
                                        if (popupShown == true) {
                                            if (isPlaying == true) {
                                                if (!ttsPlayer.isSpeaking() && currentUrl != null) {
                                                    LogUtil.info("release_turn_0的继续播放");
                                                    musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                                                }
                                            }
                                        }
                                    }
                                }
                                resumeHandler.removeCallbacks(resumeTask);
                                // Every TTS bean with this from-message id gets turn set to true,
                                // which lets shouldPlayTts speak later replies to it and makes
                                // isSpeechPending treat its bubble as settled. The list is loaded
                                // from the application when this fragment has not captured one.
                                String id = messages.getFrom_message_id();
                                if (ttsBeans != null) {
                                    for (TTSPlayBean bean : ttsBeans) {
                                        if (bean.getFromMessage_id().equals(id)) {
                                            bean.setTurn(true);
                                        }
                                    }
                                } else {
                                    if (app != null) {
                                        ttsBeans = app.getTtsPlayList();
                                        for (TTSPlayBean bean : ttsBeans) {
                                            if (bean.getFromMessage_id().equals(id)) {
                                                bean.setTurn(true);
                                            }
                                        }
                                    }
                                }
                                //release_turn消息不刷新列表
                                continue;
                            } else if ("有新手机登录操作".equals(messages.getMessage_body().getIntent())) {
                                if (profile != null) {
                                    // The login-status check is skipped while a token refresh is
                                    // in progress.
                                    if (tokenValid == true) {
                                        loginStatusChecker.checkLoginStatus(profile);
                                    }
                                }
                            }
                        } else if ("auto_u2a_speech".equals(messages.getMessage_type())) {
                            // Sends the text to the server as if the user had spoken it and adds
                            // it as a user bubble timestamped with the current time.
                            playState = 1;
                            String text = messages.getMessage_body().getSpeech();
                            if (profile != null) {
                                if (app != null) {
                                    LogUtil.info("模拟用户主动发起的message:" + text);
                                    autoSpeechSender.sendMessage(profile, app.getLocationX(), app.getLocationY(), text);
                                    MainChatMessage.ChatMessages chatMessage = new MainChatMessage.ChatMessages();
                                    chatMessage.setChatmessage(text);
                                    chatMessage.setCreate_time("" + System.currentTimeMillis());
                                    MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessage, System.currentTimeMillis(), "app"));
                                }
                            }
                        }
                        // After each applied message only the last row can keep its pending
                        // controls: every earlier row is hidden, and the last one is shown,
                        // clickable and reset to type 0 when isSpeechPending holds for this
                        // message's from id. Example: with 5 rows, rows 0 to 3 get setShow(false)
                        // and row 4 is marked only if pending.
                        chatList = app.getMainChatMessages();
                        for (int i = 0; i < chatList.size(); i++) {
                            if (i == chatList.size() - 1) {
                                if (isSpeechPending(messages.getFrom_message_id())) {
                                    chatList.get(i).setShow(true);
                                    chatList.get(i).setClickable(true);
                                    chatList.get(i).setType(0);
                                }
                            } else {
                                chatList.get(i).setShow(false);
                            }
                        }

                        if (adapter != null) {
                            adapter.updateMessages(chatList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads chatCache.txt whole and parses it back into a list; returns null when the file is
     * missing or an IOException occurs. The buffer is sized from available(), so the loop normally
     * reads the file in one pass, and bytes are decoded with the same default charset
     * saveChatCache wrote them with.
     */
    private List<MainChatMessage> loadChatCache() {
        LogUtil.info("读取新获取的数据");
        List<MainChatMessage> list = null;
        File file = new File(app.getFilesDir(), "chatCache.txt");
        if(  file.exists()){
            InputStream is;
            try {
                is = new FileInputStream(file);
                int lenght = is.available();
                byte[] buffer = new byte[lenght];
                StringBuilder result = new StringBuilder("");
                while ((lenght = is.read(buffer)) > 0) {
                    String fileCache = new String(buffer, 0, lenght);
                    result.append(fileCache);
                }
                is.close();
                LogUtil.debug("读取到的文件缓存：" + result.toString());
                String fileCache = result.toString();
                Gson gson = new Gson();
                list = gson.fromJson(fileCache, new TypeToken<List<MainChatMessage>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    @Override

    public void onPreviousTrack(MusicNextOrBefore previous) {
        LogUtil.info("服务器拿到的上一首的的信息" + new Gson().toJson(previous));
        if ("success".equals(previous.getStatus())) {
            currentUrl = previous.getUrl();
            currentImageUrl = previous.getImage_url();
            currentTitle = previous.getTitle();
            currentSubTitle = previous.getSub_title();
            if (currentUrl != null) {
                if (popupShown == true) {
                    if (currentTitle != null) {
                        if (!"null".equals(currentTitle)) {
                            if (currentSubTitle != null && !"".equals(currentSubTitle)) {
                                musicNameText.setText("当前播放：" + currentTitle + "-" + currentSubTitle);
                            } else {
                                musicNameText.setText("当前播放：" + currentTitle);
                            }
                        }
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = loadBitmap(currentImageUrl);
                            showNotification(currentTitle, currentSubTitle, bitmap, 1);
                        }
                    }).start();
                    //这个是播放
                    startMusicService(4, "内容", "", currentUrl, 0, true);
                    playPauseButton.setImageResource(R.drawable.icon_musicbar_pause);
                    if (profile != null) {
                        StatusReport statusReport = new StatusReport();
                        statusReport.setUrl(null);
                        if (isPlaying == true) {
                            statusReport.setDevice_status("on");
                        } else {
                            statusReport.setDevice_status("off");
                        }
                        statusReport.setPosition(0);
                        statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), statusReport);
                    }
                }
            } else {
                //这个是关闭
                startMusicService(5, "内容", "", "", 0, true);
            }
        }
    }


    @Override
    public void onNextTrackError(Throwable throwable) {
        musicRunning = false;
        isPlaying = false;
        startMusicService(5, assortment, "", "", 0, true);
        playerPopup.dismiss();
        if (app != null) {
            app.getNotificationManager().cancel(1);
        }
    }


    /**
     * Creates the player popup once and reuses it; the click listeners are installed again on
     * every call, each replacing the previous one. The popup is non-focusable and not
     * outside-touchable, so touches outside it still reach the chat list.
     */
    private void showPlayerPopup() {
        popupShown = true;
        // 播放器界面的交互
        playerView.setFocusable(true);
        playerView.setFocusableInTouchMode(true);
        if (playerPopup == null) {
            playerPopup = new PopupWindow(playerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        playerPopup.setFocusable(false);
        playerPopup.setOutsideTouchable(false);
        playerView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    playerPopup.dismiss();
                    result = true;
                }
                return result;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from the bar clears popupShown and isPlaying, so later track results no
                // longer start playback, then stops the service, hides the bar and removes the
                // notification.
                popupShown = false;
                isPlaying = false;
                //这个是关闭
                if (currentUrl != null) {
                    startMusicService(5, assortment, "", currentUrl, 0, true);
                } else {
                    startMusicService(5, assortment, "", "", 0, true);
                }
                playerPopup.dismiss();
                if (app != null) {
                    app.getNotificationManager().cancel(1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null) {
                    nextTrackPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 1);
                    canPause = false;
                }
            }
        });
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info("当前播放状态" + musicRunning + "-------当前播放的音频类型----" + currentAssortment + "是否可以暂停音乐" + canPause);
                // The button toggles on musicRunning. Pausing pauses the service (code 2) or
                // closes it when no URL is known, and redraws the notification; resuming asks the
                // server, whose answer in onMusicResumed restarts playback. Without a profile the
                // resume branch changes the icon and isPlaying but leaves musicRunning unchanged.
                if (musicRunning == true) {
                    isPlaying = false;
                    playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
                    //这个是暂停
                    if (currentUrl != null) {
                        startMusicService(2, assortment, "", currentUrl, 0, true);
                    } else {
                        startMusicService(5, assortment, "", "", 0, true);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = loadBitmap(currentImageUrl);
                            showNotification(currentTitle, currentSubTitle, bitmap, 0);
                        }
                    }).start();
                    musicRunning = !musicRunning;
                    canPause = false;
                } else {
                    isPlaying = true;
                    playPauseButton.setImageResource(R.drawable.icon_musicbar_pause);
                    if (profile != null) {
                        LogUtil.info("点击按妞的继续播放");
                        musicResumer.requestResume(profile, UserSession.getInstance().getDeviceId());
                        musicRunning = !musicRunning;
                        canPause = false;
                    }
                }
            }
        });
        getListHeight();
        // The bar is anchored under the activity's title layout, shifted up 10 dp; when that
        // layout is null nothing is shown even though popupShown is already true.
        if (((ScrollMainActivity) getActivity()).titleLayout != null) {
            playerPopup.showAsDropDown(((ScrollMainActivity) getActivity()).titleLayout, 0, -(int) DensityUtil2.dpToPx(getActivity(), 10));//相对于标题栏
        }
    }


    //处理后台拉取的播放信息并显示播放器
    @Override
    public void onContentLoaded(MusicNextOrBefore content) {
        LogUtil.info("向后台拉取的播放信息" + new Gson().toJson(content));
        if ("success".equals(content.getStatus())) {
            // playPosition is parsed here for the start and the status report; when set it must
            // hold a decimal integer, unset it starts at 0.
            int startPosition = playPosition != null ? Integer.parseInt(playPosition) : 0;
            currentUrl = content.getUrl();
            currentImageUrl = content.getImage_url();
            currentTitle = content.getTitle();
            currentSubTitle = content.getSub_title();
            if (currentUrl != null) {
                startMusicService(1, assortment, "", currentUrl, startPosition, true);
                if (profile != null) {
                    StatusReport statusReport = new StatusReport();
                    statusReport.setUrl(currentUrl);
                    if (isPlaying == true) {
                        statusReport.setDevice_status("on");
                    } else {
                        statusReport.setDevice_status("off");
                    }
                    statusReport.setPosition(startPosition);
                    statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), statusReport);
                }
            } else {
                startMusicService(5, assortment, "", "", startPosition, true);
            }
            showPlayerPopup();
            playPauseButton.setImageResource(R.drawable.icon_musicbar_pause);
            // The title is shown only when it is neither null nor the literal text "null"; a
            // non-empty subtitle is appended after a dash.
            if (currentTitle != null) {
                if (!"null".equals(currentTitle)) {
                    if (currentSubTitle != null && !"".equals(currentSubTitle)) {
                        musicNameText.setText("当前播放：" + currentTitle + "-" + currentSubTitle);
                    } else {
                        musicNameText.setText("当前播放：" + currentTitle);
                    }
                }
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = loadBitmap(currentImageUrl);
                    showNotification(currentTitle, currentSubTitle, bitmap, 1);
                }
            }).start();
        }
    }

    @Override
    public void onStatusReported(MusicPlayer player) {
        //上报状态后服务器返回的内容
        LogUtil.info("上传状态之后服务器返回的内容" + new Gson().toJson(player));
    }

    @Override
    public void onNextTrack(MusicNextOrBefore next) {
        LogUtil.info("服务器拿到的下一首的的信息" + new Gson().toJson(next));
        if ("success".equals(next.getStatus())) {
            currentUrl = next.getUrl();
            currentImageUrl = next.getImage_url();
            currentTitle = next.getTitle();
            currentSubTitle = next.getSub_title();
            if (currentUrl != null) {
                if (popupShown == true) {
                    if (currentTitle != null) {
                        if (!"null".equals(currentTitle)) {
                            if (currentSubTitle != null && !"".equals(currentSubTitle)) {
                                musicNameText.setText("当前播放：" + currentTitle + "-" + currentSubTitle);
                            } else {
                                musicNameText.setText("当前播放：" + currentTitle);
                            }
                        }
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = loadBitmap(currentImageUrl);
                            showNotification(currentTitle, currentSubTitle, bitmap, 1);
                        }
                    }).start();
                    //这个是播放
                    startMusicService(4, "内容", "", currentUrl, 0, true);
                    playPauseButton.setImageResource(R.drawable.icon_musicbar_pause);
                    if (profile != null) {
                        StatusReport statusReport = new StatusReport();
                        statusReport.setUrl(null);
                        if (isPlaying == true) {
                            statusReport.setDevice_status("on");
                        } else {
                            statusReport.setDevice_status("off");
                        }
                        statusReport.setPosition(0);
                        statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), statusReport);
                    }
                }
            } else {
                //这个是关闭
                startMusicService(5, "内容", "", "", 0, true);
            }
        }
    }

    @Override
    public void onMusicError(Throwable throwable) {
        LogUtil.info("播放器接口调用失败：" + throwable);
        musicRunning = false;
        isPlaying = false;
        playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
        startMusicService(5, assortment, "", "", 0, true);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = loadBitmap(currentImageUrl);
                showNotification(currentTitle, currentSubTitle, bitmap, 0);
            }
        });
    }

    @Override
    public void onMusicResumed(MusicResume resume) {
        LogUtil.info("收到了继续播放的消息" + new Gson().toJson(resume));
        if ("success".equals(resume.getStatus())) {
            currentTitle = resume.getTitle();
            currentSubTitle = resume.getSub_title();
            currentImageUrl = resume.getImage_url();
            currentUrl = resume.getUrl();
            int position = resume.getPosition();
            if (popupShown == true) {
                if (currentTitle != null) {
                    if (!"null".equals(currentTitle)) {
                        if (currentSubTitle != null && !"".equals(currentSubTitle)) {
                            musicNameText.setText("当前播放：" + currentTitle + "-" + currentSubTitle);
                        } else {
                            musicNameText.setText("当前播放：" + currentTitle);
                        }
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = loadBitmap(currentImageUrl);
                        showNotification(currentTitle, currentSubTitle, bitmap, 1);
                    }
                }).start();
                LogUtil.info("当前播放的音乐名称" + musicNameText.getText());
                playPauseButton.setImageResource(R.drawable.icon_musicbar_pause);
                //这个是播放
                startMusicService(1, "内容", "", currentUrl, position, true);
            }
        }
    }

    /**
     * Every playback command goes through this Intent. The codes used in this file are 1 (play a
     * URL from a position), 2 (pause), 4 (play a track from the start) and 5 (close); circleSecond
     * carries loop seconds for notices, and isPlaying is copied at call time as mediaPlayerIsPlay.
     */
    public void startMusicService(int type, String assortment, String circleSecond, String songUrl, int position, boolean update) {
        Intent intent = new Intent(getActivity(), MusicPlayerService.class);
        intent.putExtra("type", type);
        intent.putExtra("assortment", assortment);
        intent.putExtra("circleSecond", circleSecond);
        intent.putExtra("songUrl", songUrl);
        intent.putExtra("position", position);
        intent.putExtra("mediaPlayerIsPlay", isPlaying);
        intent.putExtra("updata", update);
        getActivity().startService(intent);
    }

    @Override
    public void onResult(SmUserConfigGetBean smUserConfigGetBean) {
        LogUtil.info("主页获取用户配置的唤醒词表:" + new Gson().toJson(smUserConfigGetBean));
        // Only a successful answer overwrites the cached speech word list.
        if ("success".equals(smUserConfigGetBean.getStatus())) {
            SceneCacheFiles.writeSpeechCache(smUserConfigGetBean.getUser_config().getSpeechs());
        }
    }

    @Override
    public void onMessageSent(StatusWithUrl myMessage) {
        LogUtil.info("消息发送后的结果回调：" + new Gson().toJson(myMessage));
    }


    @Override
    public void onProfileLoaded(ProfileInfo profileInfo) {
    }

    private void requestLatestMessages() {
        // Asks for 20 messages in direction "A" starting from the create_time of the newest row: a
        // user bubble's time when the row has one, otherwise its message's time. With chatList
        // empty the cached list's last row is used; rows created locally carry millisecond
        // timestamps.
        LogUtil.info("调用获取最新消息的接口的方法获取最新消息");
        String direction = "A";
        if (chatList.size() != 0) {
            if (chatList != null && profile != null) {
                if (chatList.get(chatList.size() - 1).getChatMessage() != null) {
                    String create_time = chatList.get(chatList.size() - 1).getChatMessage().getCreate_time();
                    String time = create_time;
                    latestMessagesLoader.loadMessagesList(profile, 20, time, direction);
                } else {
                    String create_time = chatList.get(chatList.size() - 1).getMessages().getCreate_time();
                    String time = create_time;
                    latestMessagesLoader.loadMessagesList(profile, 20, time, direction);
                }
            }
        } else {
            if (cachedMessages != null && chatList != null && profile != null) {
                if (cachedMessages.get(cachedMessages.size() - 1).getChatMessage() != null) {
                    String create_time = cachedMessages.get(cachedMessages.size() - 1).getChatMessage().getCreate_time();
                    String time = create_time;
                    latestMessagesLoader.loadMessagesList(profile, 20, time, direction);
                } else {
                    String create_time = cachedMessages.get(cachedMessages.size() - 1).getMessages().getCreate_time();
                    String time = create_time;
                    latestMessagesLoader.loadMessagesList(profile, 20, time, direction);
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Cancels any toast still shown so it does not linger over the next screen.
        super.onPause();
        Toast toast = toastHelper.getToast();
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onResume() {
        // Restarts polling at its fastest stage and runs the token check at once; removing both
        // callbacks first prevents a second copy of either loop. The 20 messages before now are
        // then requested with source 0, which onHistoryItem treats as a full refresh.
        super.onResume();
        pollCount = 0;
        LogUtil.debug("页面重新可见的时候fragment里面的轮询handler：" + pollHandler + "轮询任务task：" + pollTask);
        pollHandler.removeCallbacks(pollTask);
        tokenHandler.removeCallbacks(tokenTask);
        pollHandler.post(pollTask);
        tokenHandler.post(tokenTask);
        if (profile != null) {
            LogUtil.info("页面可见的时候获取最近的" + "20条消息");
            String time = "" + System.currentTimeMillis();
            historyFetcher.loadMessages(profile, 20, time, "B", 0);
        }

        if (profile != null) {
            loginStatusChecker.checkLoginStatus(profile);
        }

        // The toast helper is created here when it is missing, because this can run before one was
        // assigned.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (toastHelper != null) {
                toastHelper.showNoNetwork(getActivity());
            } else {
                toastHelper = new ToastPresenter(getActivity());
                toastHelper.showNoNetwork(getActivity());
            }
        }
    }

    private void initChatView() {
        // Binds chatList and ttsBeans to the application's shared lists before the adapter is
        // built, so later code that adds to the application list adds to the displayed one.
        dbManager = DBManager.getInstance(app);
        chatList = app.getMainChatMessages();
        ttsBeans = app.getTtsPlayList();
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Tells the custom list when its content is scrolled fully to the top, or when
                    // the last row fits on screen, by setting its dispatch flag; any exception
                    // from child lookups is caught and printed.
                    MsgListFragment.this.firstVisibleItem = firstVisibleItem;
                    // 判断列表是否已滑动到顶部
                    try {
                        if (firstVisibleItem == 0) {
                            View firstItemView = listView.getChildAt(0);
                            if (firstItemView != null && firstItemView.getTop() == 0) {
                                listView.setDispatchFlag(true);
                                listView.setLastitemViewFlag(false);
                            }
                        }
                        // 判断页面所有内容都显示在屏幕中的情况
                        if (firstVisibleItem + visibleItemCount == totalItemCount) {
                            View lastItemView = listView.getChildAt(listView
                                    .getChildCount() - 1);
                            if (lastItemView != null
                                    && lastItemView.getBottom() <= listView.getHeight()) {
                                LogUtil.info("检测列表此时已经滑动到底部########################################################################");
                                listView.setDispatchFlag(true);
                                listView.setLastitemViewFlag(false);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }

        // A cache found on disk replaces the application's list contents with the cached rows, and
        // the adapter is built over the cached list object itself; without a cache an empty list
        // is seeded with one greeting bubble so the screen is never blank.
        cachedMessages = loadChatCache();

        if (cachedMessages != null) {
            chatList.clear();
            chatList.addAll(cachedMessages);
            adapter = new ChatMessageAdapter2(getActivity(), cachedMessages);
            if (listView != null) {
                listView.setAdapter(adapter);
                // Always-scroll transcript mode keeps the list pinned to the bottom as rows are
                // added, until a history load switches it to normal mode.
                listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                listView.setSelection(adapter.getCount());
            }
        } else {
            if (chatList.size() == 0) {
                MainChatMessage item = new MainChatMessage();
                MessageBody body = new MessageBody();
                Messages msg = new Messages();
                body.setSpeech("请问你需要我做什么？");
                msg.setCreate_time("" + System.currentTimeMillis());
                msg.setMessage_type("speech/standard");
                msg.setMessage_body(body);
                item.setMessages(msg);
                chatList.add(item);
            }
            adapter = new ChatMessageAdapter2(getActivity(), chatList);
            if (listView != null) {
                listView.setAdapter(adapter);
                listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                listView.setSelection(adapter.getCount());
            }
        }

        adapter.setFeedbackListener(new ChatMessageAdapter2.OnFeedbackListener() {
            @Override
            public void onFeedbackClick(String data, String messageId, int clicked) {
                LogUtil.info("纠错反馈按钮：" + data + "按下的类型：" + clicked);
                if (profile != null) {
                    if (clicked == 0) {
                        feedbackSender.evaluateFeedback(profile, UserSession.getInstance().getDeviceId(), "like", data);
                    } else {
                        feedbackSender.evaluateFeedback(profile, UserSession.getInstance().getDeviceId(), "unlike", data);
                    }
                    chatList = app.getMainChatMessages();
                    for (int i = 0; i < chatList.size(); i++) {
                        if (chatList != null) {
                            if (chatList.get(i).getMessages() != null) {
                                String itemMessageId = chatList.get(i).getMessages().getMessage_id();
                                if (itemMessageId != null) {
                                    if (itemMessageId.equals(messageId)) {
                                        chatList.get(i).setClickable(false);
                                        if (clicked == 0) {
                                            chatList.get(i).setType(1);
                                        } else {
                                            chatList.get(i).setType(2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.updateMessages(chatList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Decides whether a reply may be spoken, keyed by its from-message id: true when no TTS bean
     * has that id, true when the first bean has it, true when any bean with that id has turn set,
     * otherwise false. Example: beans [A, B] with no turns give A true, B false and C true; after
     * release_turn_0 for B, B gives true.
     */
    private boolean shouldPlayTts(String messageId) {
        List<String> list = new ArrayList<>();
        if (ttsBeans != null) {
            for (TTSPlayBean bean : ttsBeans) {
                list.add(bean.getFromMessage_id());
            }
        }
        if (!list.contains(messageId)) {
            return true;
        } else {
            if (ttsBeans != null) {
                if (messageId.equals(ttsBeans.get(0).getFromMessage_id())) {
                    return true;
                }
                for (TTSPlayBean bean : ttsBeans) {
                    if (bean.getFromMessage_id().equals(messageId) && bean.isTurn() == true) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the day count between the message time and now is above 5; the time must
     * be a millisecond timestamp string that Long.parseLong accepts.
     */
    private boolean isCreateTimeExpired(String time) {
        long timeStamp = Long.parseLong(time);
        double timeDifference = Double.parseDouble(DateUtil.getDaysBetween(new Date(timeStamp), new Date(System.currentTimeMillis())));
        if (timeDifference > 5) {
            return true;
        }
        return false;
    }

    /**
     * True only when the id belongs to the first TTS bean and no bean with that id has turn set;
     * an unknown id, or an id of any later bean, gives false. Example: beans [A, B] give A true
     * until A's turn is released, B false and C false.
     */
    private boolean isSpeechPending(String messageId) {
        List<String> list = new ArrayList<>();
        if (ttsBeans != null) {
            for (TTSPlayBean bean : ttsBeans) {
                list.add(bean.getFromMessage_id());
            }
        }
        if (!list.contains(messageId)) {
            return false;
        } else {
            if (ttsBeans != null) {
                if (messageId.equals(ttsBeans.get(0).getFromMessage_id())) {
                    for (TTSPlayBean bean : ttsBeans) {
                        if (bean.getFromMessage_id().equals(messageId) && bean.isTurn() == true) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Pauses content audio (code 2) when the bar is shown and playback is wanted, then speaks the
     * text at once if the player is idle or queues it raw otherwise. Nothing is spoken or queued
     * when the profile's play-voice setting is off, and any exception, such as a missing profile,
     * is caught and printed.
     */
    public void playTts(final String text) {
        LogUtil.info("播放器是否被使用：" + isPlaying + "当前播放的类型：" + currentAssortment);
        if (popupShown == true) {
            if (isPlaying == true) {
                    LogUtil.debug("TTS和音乐播放的处理");
                    //这个是暂停
                    startMusicService(2, "内容", "", currentUrl, 0, true);
                    playPauseButton.setImageResource(R.drawable.icon_musicbar_play);
                    try {
                        //当音量为0时候不进行TTS语音的播报
                        if (app.getProfile().is_play_voice()) {
                            if (!ttsPlayer.isSpeaking()) {
                                String temp = text.replaceAll("_", "");
                                ttsPlayer.speak(temp);
                            } else {
                                pendingTtsTexts.add(text);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                LogUtil.debug("普通的TTS播报");
                try {
                    if (app.getProfile().is_play_voice()) {
                        ttsPlayer.isSpeaking();
                        if (!ttsPlayer.isSpeaking()) {
                            String temp = text.replaceAll("_", "");
                            ttsPlayer.speak(temp);
                        } else {
                            pendingTtsTexts.add(text);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LogUtil.debug("普通的TTS播报");
            try {
                if (app.getProfile().is_play_voice()) {
                    ttsPlayer.isSpeaking();
                    if (!ttsPlayer.isSpeaking()) {
                        String temp = text.replaceAll("_", "");
                        ttsPlayer.speak(temp);
                    } else {
                        pendingTtsTexts.add(text);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs from tokenTask every five minutes and hands the current profile to tokenVerifier;
     * nothing happens without a profile.
     */
    private void checkTokenExpiry() {
        if (profile != null) {
            LogUtil.debug("校验token是否过期");
            long tokenExpires = app.getProfile().getExpires();
            tokenVerifier.saveProfile(profile);
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        loadingDialog = null;
        ProfileInfo profileInfo = app.getProfile();
        DBManager dbManager = DBManager.getInstance(getActivity());
        QueryBuilder<UserInfo> qb = dbManager.getUserInfoDao().queryBuilder();

        if (qb.where(UserInfoDao.Properties.UserId.eq(profileInfo.getContent().getUser_id())).list().size() != 0) {
            UserInfo user = qb.where(UserInfoDao.Properties.UserId.eq(profileInfo.getContent().getUser_id())).unique();
            user.setIsLogin(0);
            dbManager.getUserInfoDao().update(user);
        }

        //退出登录之后把个人信息缓存内容清空
        ProfileStorage.saveProfile(new ProfileInfo());

        PreferenceUtil.getInstance().clear();

        //退出登录之后把各个缓存文件清空
        File chatCache = new File(app.getFilesDir(), "chatCache.txt");
        if (chatCache.isFile() && chatCache.exists()) LogUtil.info("聊天缓存清除成功" + chatCache.delete());

        File smartDeviceCache = new File(Environment.getExternalStorageDirectory(), "smartDeviceCache.txt");
        if (smartDeviceCache.isFile() && smartDeviceCache.exists()) LogUtil.info("硬件缓存清除成功" + smartDeviceCache.delete());

        File musicChatCache = new File(Environment.getExternalStorageDirectory(), "musicChatCache.txt");
        if (musicChatCache.isFile() && musicChatCache.exists()) LogUtil.info("娱乐收藏音乐缓存清除成功" + musicChatCache.delete());

        File programChatCache = new File(Environment.getExternalStorageDirectory(), "programChatCache.txt");
        if (programChatCache.isFile() && programChatCache.exists()) LogUtil.info("娱乐收藏节目缓存清除成功" + programChatCache.delete());


        File radioChatCache = new File(Environment.getExternalStorageDirectory(), "radioChatCache.txt");
        if (radioChatCache.isFile() && radioChatCache.exists()) LogUtil.info("娱乐收藏电台缓存清除成功" + radioChatCache.delete());

        File childrenSongChatCache = new File(Environment.getExternalStorageDirectory(), "childrenSongChatCache.txt");
        if (childrenSongChatCache.isFile() && childrenSongChatCache.exists()) LogUtil.info("娱乐收藏儿歌缓存清除成功" + childrenSongChatCache.delete());

        File oldPracticeChatCache = new File(Environment.getExternalStorageDirectory(), "oldPracticeChatCache.txt");
        if (oldPracticeChatCache.isFile() && oldPracticeChatCache.exists())
            LogUtil.info("娱乐收藏故事缓存清除成功" + oldPracticeChatCache.delete());

        File sceneWordsCache = new File(Environment.getExternalStorageDirectory(), "sceneWordsCache.txt");
        if (sceneWordsCache.isFile() && sceneWordsCache.exists()) LogUtil.info("智能场景唤醒词列表缓存清除成功" + sceneWordsCache.delete());

        File sceneMainListCache = new File(Environment.getExternalStorageDirectory(), "sceneMainListCache.txt");
        if (sceneMainListCache.isFile() && sceneMainListCache.exists())
            LogUtil.info("智能场景主页列表缓存清除成功" + sceneMainListCache.delete());

        // The login activity is started before this activity and the others are finished, so the
        // task is not left without a screen.
        Intent intent = new Intent(getActivity(), RegAndLoginActivity.class);
        startActivity(intent);
        getActivity().finish();
        app.finishActivities();
        app.getChatMessages().clear();
        app.setLoggedIn(true);
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 把生成的图片用notification显示在通知栏上
     */
    public synchronized void showNotification(String singer, String songName, Bitmap bitmap, int blz) {
        if (notification == null) {
            notification = new Notification();
        }
        notification.icon = R.mipmap.ic_launcher;
        remoteViews = new RemoteViews(app.getPackageName(), R.layout.list_item_notification_white);
        //对控件赋值
        remoteViews.setTextViewText(R.id.tv_nofitication_singname, songName);
        remoteViews.setTextViewText(R.id.tv_nofitication_singer, singer);
        remoteViews.setImageViewBitmap(R.id.iv_notification_logo, bitmap);
        if (blz == 0) {
            remoteViews.setImageViewResource(R.id.iv_nofitication_kzhi_play, R.drawable.icon_hp_play);
        } else {
            remoteViews.setImageViewResource(R.id.iv_nofitication_kzhi_play, R.drawable.icon_hp_pause);
        }
        notification.contentView = remoteViews;

        if (blz == 0) {
            Intent playIntent = new Intent("play");
            // Each PendingIntent gets a new request code from pendingIntentId, so
            // FLAG_UPDATE_CURRENT replaces nothing from an earlier notification and each button
            // keeps its own broadcast.
            PendingIntent pIntent = PendingIntent.getBroadcast(app, pendingIntentId++, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_play, pIntent);
        } else {
            Intent pauseIntent = new Intent("pause");
            PendingIntent pIntent = PendingIntent.getBroadcast(app, pendingIntentId++, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_play, pIntent);
        }

        //上一首
        Intent lastIntent = new Intent("before");
        PendingIntent lastpIntent = PendingIntent.getBroadcast(app, pendingIntentId++, lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_last, lastpIntent);
        //下一首
        Intent nextIntent = new Intent("next");
        PendingIntent nextpIntent = PendingIntent.getBroadcast(app, pendingIntentId++, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_next, nextpIntent);
        //关闭播放
        Intent closeIntent = new Intent("cancel");
        PendingIntent closepIntent = PendingIntent.getBroadcast(app, 0, closeIntent, 1073741824);
        notification.deleteIntent = closepIntent;

        notification.priority = Notification.PRIORITY_MAX;
        app.getNotificationManager().notify(1, notification);
    }

    /**
     * Request code counter for notification buttons; it grows by 3 on each showNotification call.
     */
    private int pendingIntentId = 0;

    /**
     * Downloads and decodes an image synchronously, so it must run off the UI thread, and every
     * caller in this file does so. Returns null when the URL is null or malformed, the connection
     * fails or the data cannot be decoded. A positive content length is used as the buffer size.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            URL mURL = new URL(url);
            URLConnection conn = mURL.openConnection();
            int file_size = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            is = conn.getInputStream();
            BufferedInputStream bis = file_size > 0 ? new BufferedInputStream(is, file_size) : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 用户触摸列表的回调，列表在顶部下拉时加载历史消息
     */
    public ScrollMainActivity.TouchListener touchListener = new ScrollMainActivity.TouchListener() {
        private float upY;
        private float downY;

        @Override
        public boolean onTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //获取按下点的坐标
                    downY = event.getRawY();
                    //用户触摸聊天列表时FR图标的隐藏
                    if (((ScrollMainActivity) getActivity()).frImageLayout != null) {
                        ((ScrollMainActivity) getActivity()).frImageLayout.setVisibility(View.GONE);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    upY = event.getRawY();

                    if (upY - downY > 0) {
                        if (firstVisibleItem == 0) {
                            if (tokenValid == true) {
                                loadHistoryAt(firstVisibleItem);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    upY = event.getRawY();
                    break;
            }
            return false;
        }

    };

    /**
     * Shows the spinner popup and asks for the 20 messages before the row at position in direction
     * "B" with source 1, which onHistoryItem prepends. A timer hides the spinner after 3000 ms in
     * case no answer arrives; offline, a toast is shown and the spinner is hidden at once.
     */
    public void loadHistoryAt(final int position) {
        if (headPopup == null) {
            headPopup = new PopupWindow(headView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        headPopup.setFocusable(false);
        headPopup.setOutsideTouchable(false);
        headView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    headPopup.dismiss();
                    result = true;
                }
                return result;
            }
        });
        refreshAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
        LinearInterpolator interpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(interpolator);
        if (refreshAnimation != null) {
            loadingImage.startAnimation(refreshAnimation);
        }
        if (((ScrollMainActivity) getActivity()).titleLayout != null) {
            headPopup.showAsDropDown(((ScrollMainActivity) getActivity()).titleLayout, 0, -(int) DensityUtil2.dpToPx(getActivity(), 10));//相对于标题栏
        }
        hideHandler = new Handler();
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingImage.clearAnimation();
                headPopup.dismiss();
                hideHandler.removeCallbacks(this);
            }
        }, 3000);
        if (!NetworkUtil.isNetworkAvailable()) {
            if (toastHelper != null) {
                toastHelper.showNoNetwork(getActivity());
            } else {
                toastHelper = new ToastPresenter(getActivity());
                toastHelper.showNoNetwork(getActivity());
            }
            loadingImage.clearAnimation();
            headPopup.dismiss();
        } else {
            // The anchor time comes from the row's user bubble when it has one, otherwise from its
            // message; with chatList empty the cached list supplies the row.
            if (chatList.size() != 0) {
                String direction = "B";
                int doRefresh = 1;

                if (chatList != null && profile != null) {
                    if (chatList.get(position).getChatMessage() != null) {
                        String create_time = chatList.get(position).getChatMessage().getCreate_time();
                        String time = create_time;
                        LogUtil.info("第一条消息是用户说的话" + time);
                        historyFetcher.loadMessages(profile, 20, time, direction, doRefresh);
                    } else {
                        String create_time = chatList.get(position).getMessages().getCreate_time();
                        String time = create_time;
                        LogUtil.info("第一条消息是助理说的话" + time);
                        historyFetcher.loadMessages(profile, 20, time, direction, doRefresh);
                    }
                }
            } else {
                String direction = "B";
                int doRefresh = 1;

                if (cachedMessages != null && profile != null) {
                    if (cachedMessages.get(position).getChatMessage() != null) {
                        String create_time = cachedMessages.get(position).getChatMessage().getCreate_time();
                        String time = create_time;
                        LogUtil.info("第一条消息是用户说的话" + time);
                        historyFetcher.loadMessages(profile, 20, time, direction, doRefresh);
                    } else {
                        String create_time = cachedMessages.get(position).getMessages().getCreate_time();
                        String time = create_time;
                        LogUtil.info("第一条消息是助理说的话" + time);
                        historyFetcher.loadMessages(profile, 20, time, direction, doRefresh);
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerInputMessageEvent(final StringEvent event) {
        String text = event.getValue();
        if (profile != null) {
            if (app != null) {
                autoSpeechSender.sendMessage(profile, app.getLocationX(), app.getLocationY(), text);
                ttsPlayer.setSpeaking(true);
            }
        }
        MainChatMessage.ChatMessages chatMessage = new MainChatMessage.ChatMessages();
        chatMessage.setChatmessage(text);
        chatMessage.setCreate_time("" + System.currentTimeMillis());
        MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessage, System.currentTimeMillis(), "app"));
        if (app != null) {
            chatList = app.getMainChatMessages();
        }
        if (adapter != null) {
            adapter.updateMessages(chatList);
            listView.setSelection(adapter.getCount());
            adapter.notifyDataSetChanged();
        }
    }
}
