/*
 * Runs the assistant's chat screen. It polls the server for replies, queues them in
 * pendingMessages and lets messageTask show, speak or act on one message per run, while separate
 * pull and history paths fill, reorder and save the shared chat list. Speech goes through
 * VoicePlayer, with the static ttsQueue holding texts that arrive while it is busy.
 * Server-directed audio is played by sending coded intents to MusicPlayerService, and a popup
 * player and a system notification mirror the current track. Notice clips wait in noticeQueue and
 * are chained by noticeTask, onNoticePlayOver and onVoiceFinish around speech. Handler loops keep
 * polling, token checks and the five-second reply timeout alive; onResume restarts them, onDestroy
 * removes them, and all callbacks share state such as musicPlaying, paused, currentUrl and
 * ttsIdle.
 */
package com.rallerio.view.Fragment;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.AccountCreate;
import com.rallerio.bean.ChatMessage;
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
import com.rallerio.bean.OtherIdBind;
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
import com.rallerio.event.CancelEvent;
import com.rallerio.event.ChangeEvent;
import com.rallerio.event.ConnectionEvent;
import com.rallerio.event.CountEvent;
import com.rallerio.event.ErrorEvent;
import com.rallerio.event.FinishEvent;
import com.rallerio.event.HideEvent;
import com.rallerio.event.LoadingEvent;
import com.rallerio.event.MessageSendEvent;
import com.rallerio.event.ProgressEvent;
import com.rallerio.event.ResultEvent;
import com.rallerio.event.SelectionEvent;
import com.rallerio.event.ShowEvent;
import com.rallerio.event.StringEvent;
import com.rallerio.event.SuccessEvent;
import com.rallerio.event.TTSStopEvent;
import com.rallerio.presenter.LoginPresenter;
import com.rallerio.presenter.LogoutPresenter;
import com.rallerio.presenter.MessagePresenter;
import com.rallerio.presenter.MessagesListPresenter;
import com.rallerio.presenter.MessagesPresenter;
import com.rallerio.presenter.OtherIdBindPresenter;
import com.rallerio.presenter.ProfilePresenter;
import com.rallerio.presenter.ProfileUpdatePresenter;
import com.rallerio.presenter.TokenPresenter;
import com.rallerio.presenter.profile.ProfileActivityPresenter;
import com.rallerio.presenter.profile.ProfileFragmentPresenter;
import com.rallerio.presenter.music.MusicNextPresenter;
import com.rallerio.presenter.music.MusicPlayPresenter;
import com.rallerio.presenter.music.MusicPreviousPresenter;
import com.rallerio.presenter.music.MusicResumePresenter;
import com.rallerio.presenter.music.MusicSeekPresenter;
import com.rallerio.presenter.scene.SceneUserConfigPresenter;
import com.rallerio.service.MusicPlayerService;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.MessageDispatcher;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SceneCacheFiles;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.setting.util.ThreadPoolManager;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.setting.util.UserSession;
import com.rallerio.setting.util.view.MarqueeText;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.view.Activity.impl.CheckTokenCallback;
import com.rallerio.view.Activity.impl.LoginStatusCallback;
import com.rallerio.view.Activity.impl.MessageStatusCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.OtherIdBindCallback;
import com.rallerio.view.Activity.impl.SmUserConfigCallback;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.main.ViewMarker;
import com.rallerio.view.Fragment.callback.FeedBackCallback;
import com.rallerio.view.Fragment.callback.HistoryMessagesCallback;
import com.rallerio.view.Fragment.callback.LoginCallback;
import com.rallerio.view.Fragment.callback.MusicPlayerCallback;
import com.rallerio.view.adapter.ChatMessageAdapter2;
import com.rallerio.view.main.NewTabMainActivity;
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
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity is cast to NewTabMainActivity or MicroBaseActivity, and the parent fragment to
 * ChatInputFragment, so this fragment only works inside those hosts. Each presenter built in
 * onCreate receives this instance as its callback target, which is why the class implements every
 * one of these callback interfaces.
 */
public class MsgListFragment2 extends Fragment implements ViewMarker, CheckTokenCallback, LoginStatusCallback, OtherIdBindCallback, SmUserConfigCallback, MessageStatusCallback, FeedBackCallback,
        HistoryMessagesCallback, LoginCallback, MusicPlayerCallback {
    // 存储要合成语音的string集合
    public static List<String> ttsQueue;
    //播放暂停图标
    private ImageView playPauseIcon;
    // 播放器中的歌曲名称
    private MarqueeText musicNameText;
    //进度圈的动画
    private Animation refreshAnimation;
    /**
     * Created anew on each loadHistoryAt call; its runnable hides the history header popup three
     * seconds after the pull starts.
     */
    private Handler hideHandler;
    /**
     * Number of pollTask runs since the last reset; it selects the poll delay. onResume,
     * onPageVisible, a ProgressEvent of 0 and every onHistoryMessages reply set it back to 0,
     * which returns polling to its fastest 500 ms step.
     */
    private int pollCount;
    /**
     * Set to 1 by most handled message types and to 0 just before a content request; onVoiceFinish
     * asks the server to resume playback only while it is 1.
     */
    private int ttsMode;
    //记录和服务器同步的时间
    private long sendTime;
    /**
     * Whether server audio is treated as playing. It is sent to the service as the
     * mediaPlayerIsPlay extra, decides the "on" or "off" value of status reports and makes speak
     * send code 2 first; musicPlayingFlag is the separate toggle read by the play/pause button.
     */
    private boolean musicPlaying;
    // 记录当前播放的音频类型
    private String currentAssortment;
    //当前播放的url
    private String currentUrl;
    /**
     * Used only for relay_command messages, whose device slots it receives through bindBlDevice.
     */
    private MessageDispatcher deviceCommandHelper;
    /**
     * Notice play intents waiting because a notice clip or speech was already running. noticeTask,
     * onNoticePlayOver and onVoiceFinish take the head and read its category, loop seconds, URL
     * and speech from the slots.
     */
    private List<Messages> noticeQueue;
    //播放位置
    private String playPosition;
    //当前播放的分类
    private String playCategory;
    //循环秒数
    private String loopSeconds;
    // 通知的url
    private String noticeUrl;
    //通知的循环秒数
    private String noticeLoopSeconds;
    /**
     * Holds false while a notice clip has been started and not yet finished, and true once
     * noticeTask or a HideEvent marks the end, so the checks "!noticePlaying && 通知" elsewhere mean
     * a notice is in progress.
     */
    private boolean noticePlaying;
    //当前播放的图片地址
    private String imageUrl;
    //系统通知
    private Notification notification;
    /**
     * Rebuilt on every showNotification call; onCreateView inflates playerView only while this is
     * still null.
     */
    private RemoteViews remoteViews;
    // 音乐控制的名称
    private String songTitle;
    /**
     * Speech engine shared with the whole class; its isSpeaking() result decides nearly everywhere
     * whether text is spoken now or added to ttsQueue.
     */
    public VoicePlayer ttsPlayer;
    /**
     * Sends requestResume for the profile and device; called after speech ends, after release_turn
     * messages, from the play button and from notification resume events.
     */
    private MusicResumePresenter continuePlayer;
    /**
     * Posts StatusReport objects carrying URL, position and an "on" or "off" state after track
     * changes, content loads and completed tracks.
     */
    private MusicPlayPresenter statusReporter;
    private TokenPresenter tokenPresenter;
    private ProfilePresenter profilePresenter;
    private LoginPresenter loginPresenter;
    private ProfileUpdatePresenter profileUpdatePresenter;
    private SceneUserConfigPresenter sceneUserConfigPresenter;
    /**
     * Carries the like and unlike feedback raised by the chat adapter's feedback listener in
     * initChatList.
     */
    private ProfileFragmentPresenter feedbackPresenter;
    private ProfileActivityPresenter profileActivityPresenter;
    /**
     * After a successful token refresh it binds the device MAC address to the user under the id
     * type "mac".
     */
    private OtherIdBindPresenter otherIdBindPresenter;
    // 音乐控制的副名称
    private String songSubTitle;
    //本次加载的历史消息条数
    private int historyCount;
    /**
     * Copied from LoadingEvent and set back to false after each skip, pause or resume request made
     * here.
     */
    private boolean canPause;
    /**
     * Last value from MusicPlayErrorEvent; while true, onMusicPlayed neither reports a finished
     * track nor requests the next one.
     */
    private boolean musicError;
    //是否发音完成
    private boolean voiceFinished;
    /**
     * Created lazily by timeoutTask, which draws one of its five fallback replies from it.
     */
    private Random random;
    /**
     * pollTask calls loadMessage(profile, 1) on it for every poll.
     */
    private MessagePresenter messagePresenter;
    /**
     * Used in onMessage to call confirmArrived for every received message id before that message
     * is queued.
     */
    private LogoutPresenter arrivalConfirmer;
    /**
     * Loads 20 messages created before a timestamp; onResume and onTokenReceived pass a trailing
     * 0, loadHistoryAt passes 1.
     */
    private MessagesPresenter messagesPresenter;
    /**
     * Loads 20 messages relative to the last shown row's creation time for requestLatestMessages.
     */
    private MessagesListPresenter messagesListPresenter;
    /**
     * Used only for requestContent when a 内容 play intent carries no loop seconds.
     */
    private MusicPreviousPresenter musicPreviousPresenter;
    /**
     * Issues requestNext with a type argument of 0 or 1, from the next button, the notification,
     * playback errors and finished tracks.
     */
    private MusicSeekPresenter musicSeekPresenter;
    /**
     * Issues requestPrevious when a CancelEvent arrives.
     */
    private MusicNextPresenter musicNextPresenter;
    /**
     * Created once by showPlayerPopup and reused; playerShowing records whether it is meant to be
     * on screen, and the close button and onMusicCloseEvent clear that.
     */
    public PopupWindow playerPopup;
    public boolean playerShowing;
    /**
     * Application singleton that owns the shared chat lists, handledMessageIds, the TTS play list,
     * the profile and the notification manager.
     */
    private MainApplication app;
    /**
     * Taken from the application in onCreate and not reassigned here; nearly every server request
     * is skipped while it is null.
     */
    private ProfileInfo profile;
    //当前列表可见的第一条消息的索引
    private int firstVisibleItem;
    /**
     * Set in onAttach; used as the Context for intents, toasts, files, inflaters and the
     * notification.
     */
    private Activity activity;
    private View rootView;
    private RelativeLayout listRoot;
    private ListView msgList;
    /**
     * Usually the same object as app.getMainChatMessages() and reassigned from it at several
     * points, so changes made through it change the application's list too.
     */
    private List<MainChatMessage> chatList;
    /**
     * List read from the cache file during initChatList; when present the adapter is built on it,
     * and it is the fallback for item clicks and time stamps while chatList is empty.
     */
    private List<MainChatMessage> cachedChatList;
    /**
     * ToastPresenter that shows the no-network toast and whose current toast is cancelled in
     * onPause and stopSpeech.
     */
    private ToastPresenter cacheHelper;
    /**
     * The application's TTS play list; each bean carries a fromMessage_id and a turn flag that
     * release_turn messages set, and shouldSpeak and shouldHideTts read both.
     */
    private List<TTSPlayBean> ttsBeans;
    /**
     * Built in initChatList; every refresh hands it a deduplicated copy of chatList before
     * notifyDataSetChanged.
     */
    private ChatMessageAdapter2 chatAdapter;
    /**
     * Header with a spinning image shown while older history is requested.
     */
    private PopupWindow headPopup;
    private View playerView;
    private View headView;
    private ImageView loadingImage;
    private ImageView closeButton;
    private ImageView nextButton;
    /**
     * False while a token refresh is in progress; pull-to-load history and the new-phone login
     * check are skipped until onTokenReceived sets it back to true.
     */
    private boolean tokenValid = true;
    //能否进行音频播放
    private boolean noticeReady = true;
    //是否正在播放
    private boolean musicPlayingFlag = true;
    /**
     * Post-incremented for each PendingIntent in showNotification so every intent gets its own
     * request code.
     */
    private int pendingIntentCode = 0;
    //切换歌曲的尝试次数
    private int errorCount = 0;
    /**
     * Gate for messageTask: set false when the head message would be handled while TTS is
     * speaking, and set true again by onTtsStopEvent and onVoiceFinish.
     */
    private boolean ttsIdle = true;
    //是否暂停播放
    private boolean paused = false;

    // 轮询新消息，轮询次数越多间隔越长
    private Handler pollHandler = new Handler();
    /**
     * Each run asks for new messages when a profile exists and reschedules itself, so one post
     * starts an endless loop. Runs with pollCount 0 to 10 wait 500 ms, 11 to 17 wait 1 s, 18 to 50
     * wait 3 s and later runs 10 s. For example the first 11 polls span about 5.5 s, the next 7
     * about 7 s and the next 33 about 99 s, so after roughly 111 s it settles at one poll every 10
     * s.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("task______________________________nowTime:" + pollCount);
            if (pollCount <= 10) {
                if (profile != null) {
                    messagePresenter.loadMessage(profile, 1);
                }
                pollCount = pollCount + 1;
                pollHandler.postDelayed(this, 500L);
            } else if (pollCount > 10 && pollCount <= 17) {
                if (profile != null) {
                    messagePresenter.loadMessage(profile, 1);
                }
                pollCount = pollCount + 1;
                pollHandler.postDelayed(this, 1000L);
            } else if (pollCount > 17 && pollCount <= 50) {
                if (profile != null) {
                    messagePresenter.loadMessage(profile, 1);
                }
                pollCount = pollCount + 1;
                pollHandler.postDelayed(this, 3000L);
            } else {
                if (profile != null) {
                    messagePresenter.loadMessage(profile, 1);
                }
                pollCount = pollCount + 1;
                pollHandler.postDelayed(this, 10000L);
            }
        }
    };

    // 通知类音频播放结束后处理队列中的下一条通知
    private Handler noticeHandler = new Handler();
    /**
     * Runs when a notice clip's loop time has passed, or at once for short notices. It sends code
     * 5 for the 内容 category and marks the notice finished, then starts the next queued notice or,
     * with the queue empty, speaks one queued text and asks the server to resume unless the user
     * paused.
     */
    private Runnable noticeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("通知类音频播放完成后停止播放");
            startMusicService(5, "内容", "", "", 0, false);
            noticePlaying = true;
            if (noticeQueue.size() > 0) {
                Messages message = noticeQueue.get(0);
                String playCate = message.getMessage_body().getSlots().get播放类别();
                String loopTime = message.getMessage_body().getSlots().get循环秒数();
                String url = message.getMessage_body().getSlots().getUrl();
                String speech = message.getMessage_body().getSlots().getSpeech();
                // The loop slot must hold an integer string, since parseInt throws otherwise.
                // Notices looping under 10 seconds get no clip: only their speech is spoken and
                // the task is posted again at once to reach the next one. For example "5" speaks
                // and moves on, while "30" starts the clip with that loop value and reschedules
                // this task after 30000 ms.
                if (Integer.parseInt(loopTime) < 10) {
                    if (speech != null && !"".equals(speech)) {
                        speak(speech);
                    }
                    noticeQueue.remove(0);
                    noticeHandler.post(this);
                } else {
                    if (speech != null && !"".equals(speech)) {
                        speak(speech);
                    }
                    noticePlaying = false;
                    startMusicService(1, playCate, loopTime, url, 0, false);
                    int loop = Integer.parseInt(loopTime);
                    noticeHandler.postDelayed(this, loop * 1000);
                    // Setting noticeReady keeps onVoiceFinish from starting this same notice a
                    // second time.
                    noticeReady = true;
                    noticeQueue.remove(0);
                }
            } else {
                LogUtil.info("执行通知的任务里面，通知集合为空：当前tts集合的长度："
                        + ttsQueue.size() + "TTS内容" + ttsQueue.toString());
                if (ttsQueue.size() > 0) {
                    // Takes the newest queued text rather than the oldest and strips underscores
                    // before speaking it; onResume, onVoiceFinish and onNoticePlayOver take the
                    // first entry instead.
                    String finalString = ttsQueue.get(ttsQueue.size() - 1).replaceAll("_", "");
                    ttsPlayer.speak(finalString);
                    ttsQueue.remove(ttsQueue.size() - 1);
                }
                // A user pause recorded in paused blocks this automatic resume.
                if (profile != null && !paused) {
                    LogUtil.info("执行通知集合里的继续播放");
                    continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
                }
            }
        }
    };

    //判断是否需要继续播放音乐
    private Handler resumeHandler = new Handler();
    /**
     * Asks the server to resume only if the player is shown, audio counts as playing, speech is
     * silent, a URL is known and the user has not paused; release_turn handling removes any
     * pending post of it.
     */
    private Runnable resumeTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("执行了延迟继续播放音乐的方法");
            if (profile != null && playerShowing && musicPlaying && !ttsPlayer.isSpeaking() && currentUrl != null && !paused) {
                LogUtil.debug("处理turn消息的时候的触发的继续播放操作" + musicPlaying);
                continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
            }
        }
    };

    //定时检查token是否过期
    private Handler keepAliveHandler = new Handler();
    /**
     * Calls checkTokenExpiry and reschedules itself every 300000 ms, that is every five minutes,
     * until onResume restarts the loop or onDestroy removes it.
     */
    private Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            checkTokenExpiry();
            keepAliveHandler.postDelayed(this, 300000L);
        }
    };

    // 消息发送后超时未收到回复时展示一条随机的兜底回复
    private Handler timeoutHandler = new Handler();
    /**
     * Armed by onMessageSendEvent and cancelled by messageTask when a matching reply arrives. If
     * it fires, it appends one of five canned replies to both application chat lists, refreshes
     * the adapter and scrolls to the end; the reply is shown but not spoken.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug("----------------------------------------------消息发送5秒超时----------------------------------------------"
                    + System.currentTimeMillis());
            if (random == null) {
                random = new Random();
            }
            // nextInt(5) returns 0 to 4, one value per case, so each reply is equally likely.
            int nextInt = random.nextInt(5);
            String reply = "";
            switch (nextInt) {
                case 0:
                    reply = "抱歉，我没有理解您的意思，可以换个方式再问我一次吗？";
                    break;
                case 1:
                    reply = "厉害了，聪明如我，竟然也答不上来呢";
                    break;
                case 2:
                    reply = "扎心了老铁，我竟然不懂这个问题，掀桌";
                    break;
                case 3:
                    reply = "友谊的小船说翻就翻，问点简单的吧";
                    break;
                case 4:
                    reply = "抱歉，这个问题暂时回答不上来，正在加紧学习";
                    break;
                default:
                    break;
            }
            // The plain ChatMessage list and the MainChatMessage list both receive the reply; the
            // second copy gets a creation time parsed back from the string set just before.
            MainApplication.getInstance().getChatMessages().add(new ChatMessage(0, reply));
            Messages messages = new Messages();
            MessageBody body = new MessageBody();
            messages.setMessage_type("speech/standard");
            messages.setCreate_time("" + System.currentTimeMillis());
            body.setSpeech(reply);
            messages.setMessage_body(body);
            MainApplication.getInstance().getMainChatMessages()
                    .add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
            chatList = app.getMainChatMessages();
            if (chatAdapter != null) {
                chatAdapter.updateMessages(dedupeMessages(chatList));
                msgList.setSelection(chatAdapter.getCount());
                chatAdapter.notifyDataSetChanged();
            }
        }
    };

    // 逐条处理服务器返回的消息
    Handler messageHandler = new Handler();
    /**
     * Handles at most the head of pendingMessages per run and re-posts itself after 100 ms,
     * draining the queue one message at a time. When TTS is speaking it sets ttsIdle false and
     * returns without reposting; the next post from onMessage resumes the loop once onTtsStopEvent
     * or onVoiceFinish has set ttsIdle back to true.
     */
    Runnable messageTask = new Runnable() {
        @Override
        public void run() {
            if (pendingMessages.size() > 0) {
                if (ttsPlayer.isSpeaking()) {
                    ttsIdle = false;
                }
                if (ttsIdle) {
                    Messages messages = pendingMessages.get(0);
                    // handledMessageIds holds message ids already handled by this path, by
                    // onHistoryMessages and by onHistoryItem. Marking an id here keeps the same
                    // message from being shown or spoken twice when polling and history return it
                    // again.
                    if (!app.getHandledMessageIds().contains(messages.getMessage_id())) {
                        app.getHandledMessageIds().add(messages.getMessage_id());
                        // A message with an empty from_message_id is marked handled but otherwise
                        // dropped.
                        if (!StringUtil.isEmpty(messages.getFrom_message_id())) {
                            // The five-second fallback reply is cancelled only when this message
                            // answers the request recorded first in ttsBeans; an api_call_action
                            // carrying a release_turn or release_turn_0 intent leaves the timer
                            // running.
                            if (ttsBeans != null && ttsBeans.size() > 0) {
                                String fromMessageId = ttsBeans.get(0).getFromMessage_id();
                                LogUtil.info("本地记录的fromMessage_id_local：" + fromMessageId
                                        + "####当前消息的messageid：" + messages.getFrom_message_id());
                                if (messages.getFrom_message_id().equals(fromMessageId)) {
                                    if (!messages.getMessage_type().equals("api_call_action")) {
                                        LogUtil.info("消息类型不为SPEECH_TYPE_API_CALL_ACTION 关闭超时逻辑");
                                        timeoutHandler.removeCallbacks(timeoutTask);
                                    } else {
                                        String intent = messages.getMessage_body().getIntent();
                                        if (!intent.equals("release_turn_0") && !intent.equals("release_turn")) {
                                            LogUtil.info("消息类型为SPEECH_TYPE_API_CALL_ACTION但是intent不是release_turn_0或者release_turn关闭超时");
                                            timeoutHandler.removeCallbacks(timeoutTask);
                                        }
                                    }
                                }
                            }
                            LogUtil.info("消息发送时间：" + sendTime + "获取到的消息创建时间：" + messages.getCreate_time());
                            LogUtil.debug("Parent_task_id不为空的数据___message:" + messages.getMessage_id());
                            if ("speech/standard".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                LogUtil.debug("普通的言语信息" + messages.getMessage_body().getSpeech());
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/title".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                String title = messages.getMessage_body().getTitle();
                                if (title != null && !"".equals(title)) {
                                    app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                            Long.parseLong(messages.getCreate_time()), "app"));
                                }
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/url".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/url_rows_h1_h2".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/url_rows_title_h1_img".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/url_title_h1".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/url_h1_h2_center".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("speech/url_img_title_h1".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                app.getMainChatMessages().add(new MainChatMessage(messages, null,
                                        Long.parseLong(messages.getCreate_time()), "app"));
                                String speech = messages.getMessage_body().getSpeech();
                                if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                    speak(speech);
                                }
                            } else if ("relay_command".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                String device_id = messages.getMessage_body().getSlots().getDevice_id();
                                String command_code = messages.getMessage_body().getSlots().getCommand_code();
                                String module_type = messages.getMessage_body().getSlots().getModule_type();
                                String device_type = messages.getMessage_body().getSlots().getDevice_type();
                                String sdk = messages.getMessage_body().getSdk();
                                String message_id = messages.getMessage_id();
                                String from_message_id = messages.getFrom_message_id();
                                if (activity != null) {
                                    deviceCommandHelper.bindBlDevice(activity, profile, message_id, from_message_id, device_id,
                                            command_code, module_type, device_type, sdk);
                                }
                            } else if ("api_call_action".equals(messages.getMessage_type())) {
                                // Position, category, loop seconds and notice URL are recorded
                                // from the slots before deciding how to play. A URL is kept as
                                // noticeUrl only for the "通知" category, so noticeUrl may still
                                // hold an earlier notice's URL when this message has none.
                                if ("播放<speech><url><播放类别><循环秒数><缓存秒数><位置>"
                                        .equals(messages.getMessage_body().getIntent())) {
                                    ttsMode = 1;
                                    musicPlaying = true;
                                    // An empty 位置 slot keeps the previous playPosition, which
                                    // onContentLoaded parses as the start offset.
                                    if (!"".equals(messages.getMessage_body().getSlots().get位置())) {
                                        playPosition = messages.getMessage_body().getSlots().get位置();
                                    }
                                    playCategory = messages.getMessage_body().getSlots().get播放类别();
                                    loopSeconds = messages.getMessage_body().getSlots().get循环秒数();
                                    // Only loop values of 10 or more become noticeLoopSeconds; for
                                    // example "12" is stored while "5" leaves the old value. A
                                    // non-numeric slot makes parseInt throw.
                                    if (loopSeconds != null && !"".equals(loopSeconds) && Integer.parseInt(loopSeconds) >= 10) {
                                        noticeLoopSeconds = loopSeconds;
                                    }
                                    String url = messages.getMessage_body().getSlots().getUrl();
                                    if (url != null && !"".equals(url) && "通知".equals(playCategory)) {
                                        noticeUrl = url;
                                    }
                                    String speech = messages.getMessage_body().getSpeech();
                                    if (shouldSpeak(messages.getFrom_message_id()) && speech != null && !"".equals(speech)) {
                                        speak(speech);
                                    }
                                    // A non-empty loop-seconds slot marks a notice clip. Its
                                    // speech has already been spoken above; messages created more
                                    // than five days ago, as judged by isStale, are then not
                                    // played at all.
                                    if (loopSeconds != null && !"".equals(loopSeconds)) {
                                        if (!isStale(messages.getCreate_time())) {
                                            // With the player shown, a notice in progress sends
                                            // the message to noticeQueue. Otherwise the current
                                            // track gets code 2 and the play icon, and the clip
                                            // starts now if TTS is silent or waits with
                                            // noticeReady false for onVoiceFinish. Example: loop
                                            // "20" with silent TTS speaks the slot speech, starts
                                            // the clip with loop 20 and posts noticeTask for 20000
                                            // ms.
                                            if (playerShowing) {
                                                if (!noticePlaying && "通知".equals(currentAssortment)) {
                                                    LogUtil.info("当前正在播放通知，新来的通知添加到队列");
                                                    noticeQueue.add(messages);
                                                } else {
                                                    LogUtil.info("当前没有在播放通知，新来的通知直接处理");
                                                    // Code 2 is sent only when a track URL is known, but
                                                    // the play icon is shown either way.
                                                    if (currentUrl != null) {
                                                        startMusicService(2, playCategory, "", currentUrl, 0, true);
                                                    }
                                                    playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);
                                                    if (!ttsPlayer.isSpeaking()) {
                                                        noticeReady = true;
                                                        noticePlaying = false;
                                                        if (noticeUrl != null && !"".equals(noticeUrl)) {
                                                            String slotSpeech = messages.getMessage_body().getSlots().getSpeech();
                                                            LogUtil.info("接收到的通知播放里面的speech是否需要播放"
                                                                    + shouldSpeak(messages.getFrom_message_id()));
                                                            if (slotSpeech != null && !"".equals(slotSpeech)) {
                                                                speak(slotSpeech);
                                                            }
                                                            startMusicService(1, playCategory, loopSeconds, noticeUrl, 0, false);
                                                            int loop = Integer.parseInt(loopSeconds);
                                                            LogUtil.debug("播放器打开开始播放通知音频" + loop * 1000);
                                                            noticeHandler.postDelayed(noticeTask, loop * 1000);
                                                        }
                                                    } else {
                                                        LogUtil.info("TTS正在播放当前新到通知放入队列");
                                                        noticeReady = false;
                                                        noticeQueue.add(messages);
                                                    }
                                                }
                                            } else if (!noticePlaying && "通知".equals(currentAssortment)) {
                                                LogUtil.info("当前正在播放通知，新来的通知添加到队列");
                                                noticeQueue.add(messages);
                                            } else if (!ttsPlayer.isSpeaking()) {
                                                LogUtil.info("播放器未打开，通知音频到来TTS未播报，直接处理通知");
                                                noticeReady = true;
                                                noticePlaying = false;
                                                if (noticeUrl != null && !"".equals(noticeUrl)) {
                                                    String slotSpeech = messages.getMessage_body().getSlots().getSpeech();
                                                    LogUtil.info("播放器未打开，通知音频到来TTS未播报，直接处理通知，speech是否播报"
                                                            + shouldSpeak(messages.getFrom_message_id()));
                                                    if (slotSpeech != null && !"".equals(slotSpeech)) {
                                                        speak(slotSpeech);
                                                    }
                                                    startMusicService(1, playCategory, loopSeconds, noticeUrl, 0, true);
                                                    int loop = Integer.parseInt(loopSeconds);
                                                    LogUtil.debug("播放器未打开开始播放通知音频" + loop * 1000);
                                                    noticeHandler.postDelayed(noticeTask, loop * 1000);
                                                }
                                            } else {
                                                LogUtil.info("播放器未打开，通知音频到来TTS正在播报将通知添加到队列");
                                                noticeReady = false;
                                                noticeQueue.add(messages);
                                            }
                                        }
                                    } else if ("内容".equals(playCategory) && profile != null) {
                                        String slotSpeech = messages.getMessage_body().getSlots().getSpeech();
                                        shouldSpeak(messages.getFrom_message_id());
                                        if (slotSpeech != null && !"".equals(slotSpeech)) {
                                            speak(slotSpeech);
                                        }
                                        // ttsMode 0 keeps onVoiceFinish from asking the server to
                                        // resume; the content audio is requested instead.
                                        ttsMode = 0;
                                        musicPreviousPresenter.requestContent(profile, UserSession.getInstance().getDeviceId());
                                    }
                                } else if ("暂停播放".equals(messages.getMessage_body().getIntent())) {
                                    LogUtil.debug("语音控制的暂停播放");
                                    musicPlayingFlag = false;
                                    musicPlaying = false;
                                    paused = true;
                                    if (playPauseIcon != null) {
                                        playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);
                                    }
                                    if (currentUrl != null) {
                                        startMusicService(5, playCategory, "", currentUrl, 0, true);
                                    }
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bitmap = downloadBitmap(imageUrl);
                                            showNotification(songTitle, songSubTitle, bitmap, 0);
                                        }
                                    }).start();
                                } else if ("新对话产生".equals(messages.getMessage_body().getIntent())) {
                                    LogUtil.info("新对话产生,需要向后台拉取新消息");
                                    requestLatestMessages();
                                } else if ("配置有变更".equals(messages.getMessage_body().getIntent())) {
                                    LogUtil.info("配置有变更，向后台拉取新的唤醒词表替换本地");
                                    if (profile != null) {
                                        sceneUserConfigPresenter.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId(), "user_config/speech");
                                    }
                                } else if (!"release_turn".equals(messages.getMessage_body().getIntent())
                                        && !"release_turn_0".equals(messages.getMessage_body().getIntent())) {
                                    if ("有新手机登录操作".equals(messages.getMessage_body().getIntent()) && profile != null
                                            && tokenValid) {
                                        loginPresenter.checkLoginStatus(profile);
                                    }
                                } else {
                                    if (profile != null && playerShowing && !ttsPlayer.isSpeaking() && currentUrl != null
                                            && !paused) {
                                        LogUtil.info("release_turn_0的继续播放");
                                        continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
                                    }
                                    resumeHandler.removeCallbacks(resumeTask);
                                    String from_message_id = messages.getFrom_message_id();
                                    if (ttsBeans != null) {
                                        for (TTSPlayBean bean : ttsBeans) {
                                            if (bean.getFromMessage_id().equals(from_message_id)) {
                                                bean.setTurn(true);
                                            }
                                        }
                                    } else if (app != null) {
                                        ttsBeans = app.getTtsPlayList();
                                        for (TTSPlayBean bean : ttsBeans) {
                                            if (bean.getFromMessage_id().equals(from_message_id)) {
                                                bean.setTurn(true);
                                            }
                                        }
                                    }
                                }
                            } else if ("auto_u2a_speech".equals(messages.getMessage_type())) {
                                ttsMode = 1;
                                String speech = messages.getMessage_body().getSpeech();
                                if (profile != null && app != null) {
                                    LogUtil.info("模拟用户主动发起的message:" + speech);
                                    profileUpdatePresenter.sendMessage(profile, app.getLocationX(), app.getLocationY(), speech);
                                    MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                                    chatMessages.setChatmessage(speech);
                                    chatMessages.setCreate_time("" + System.currentTimeMillis());
                                    MainApplication.getInstance().getMainChatMessages()
                                            .add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
                                }
                            }
                            // After any handled message only the last row may show feedback; it
                            // gets show, clickable and type 0 only when shouldHideTts is true for
                            // this message's request, while every earlier row is hidden.
                            chatList = app.getMainChatMessages();
                            // 只有最后一条消息显示反馈按钮
                            for (int i = 0; i < chatList.size(); i++) {
                                if (i == chatList.size() - 1) {
                                    if (shouldHideTts(messages.getFrom_message_id())) {
                                        chatList.get(i).setShow(true);
                                        chatList.get(i).setClickable(true);
                                        chatList.get(i).setType(0);
                                    }
                                } else {
                                    chatList.get(i).setShow(false);
                                }
                            }
                            if (chatAdapter != null) {
                                chatAdapter.updateMessages(dedupeMessages(chatList));
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // The head is removed whether it was processed or skipped as already handled,
                    // so duplicates still advance the queue.
                    pendingMessages.remove(0);
                    messageHandler.postDelayed(this, 100L);
                }
            }
        }
    };
    /**
     * Filled by onMessage and drained from the front by messageTask; onTtsStopEvent drops its
     * newest entry.
     */
    public List<Messages> pendingMessages = new ArrayList<>();
    // 下拉时加载历史消息
    public NewTabMainActivity.TouchEventListener touchListener = new NewTabMainActivity.TouchEventListener() {
        private float moveY;
        private float downY;

        @Override
        public boolean dispatchTouch(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates grow downward, so a positive moveY minus downY at
                    // release means a downward drag.
                    downY = event.getRawY();
                    if (((NewTabMainActivity) activity).imageLayout != null) {
                        ((NewTabMainActivity) activity).imageLayout.setVisibility(View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    moveY = event.getRawY();
                    if (moveY - downY > 0.0F) {
                        LogUtil.info("下拉");
                        // History is requested only when the first row is at the top and no token
                        // refresh is running; the listener returns false in every case.
                        if (firstVisibleItem == 0 && tokenValid) {
                            LogUtil.info("加载历史消息");
                            loadHistoryAt(firstVisibleItem);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveY = event.getRawY();
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 去除重复数据
     *
     * @param localChatMessages
     * @return
     */
    public static List<MainChatMessage> dedupeMessages(List<MainChatMessage> localChatMessages) {
        // Keeps the first occurrence of each element in the original order, using
        // MainChatMessage's equals and hashCode, and returns a new list without changing the
        // input. For [a, b, a2] where a2 equals a, the result is [a, b].
        Set<MainChatMessage> set = new HashSet<>();
        List<MainChatMessage> newList = new ArrayList<>();

        for (MainChatMessage message : localChatMessages) {
            // Checks if the object is not already in the Set
            if (set.add(message)) {
                newList.add(message);
            }
        }
        return newList;
    }

    /**
     * 将返回的聊天数据存到本地
     *
     * @param chatMessages
     */
    private void cacheChats(List<MainChatMessage> chatMessages) {
        // Serialises the given list with Gson and overwrites the private cache file, so only the
        // last saved page survives. The bytes use the platform default charset, which
        // loadCachedChats also uses when decoding; IO failures are only printed.
        LogUtil.info("缓存新获取的数据");
        File cacheFile = chatCacheFile();
        Gson gson = new Gson();
        String json = gson.toJson(chatMessages);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(cacheFile);
            fileOutputStream.write(json.getBytes());
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天缓存文件，存放在应用私有目录中
     *
     * @return
     */
    private File chatCacheFile() {
        // The file sits in the app's internal files directory, so the fragment must be attached
        // for activity to supply it.
        return new File(activity.getFilesDir(), "chatCache1.txt");
    }

    /**
     * 判断本地是否需要刷新列表
     *
     * @param historyMessages
     * @return
     */
    private boolean hasNewerHistory(HistoryMessages historyMessages) {
        // Decides whether a fresh history page should replace the displayed list, by comparing
        // ids.
        boolean canClear = false;

        HistoryMessage[] historyItems = historyMessages.getMessages();
        if (historyItems == null || historyItems.length == 0) {
            return false;
        }
        // Arrays.asList is a view over the array, so this reverse also reverses historyItems
        // itself.
        List<HistoryMessage> list = Arrays.asList(historyItems);
        Collections.reverse(list);
        // A server array [m1, m2, m3] becomes [m3, m2, m1], so m3's id is the one compared with
        // the first shown row.
        String newMessageId = list.get(0).getMessage_id();
        // An empty response returns false above. This needs a non-empty chatList, because get(0)
        // throws on an empty list. The result is true when the first shown item has no server message, or
        // when its message_id differs from the newest fetched id.
        if (chatList.get(0).getMessages() != null) {
            String oldMessageId = chatList.get(0).getMessages().getMessage_id();
            LogUtil.debug("新获取到的消息的message_id: " + newMessageId + "------------" + "当前列中的message_id: " + oldMessageId);

            if (newMessageId.equals(oldMessageId)) {
                LogUtil.debug("11111111111111111111111111111111111111111111111");
                canClear = false;
            } else {
                LogUtil.debug("2222222222222222222222222222222222222222222222");
                canClear = true;
            }
        } else {
            LogUtil.debug("33333333333333333333333333333333333333333333333333" + chatList.get(0).getMessages());
            canClear = true;
        }
        return canClear;
    }

    /**
     * 获取页面中的所有控件
     */
    private void initViews() {
        // Finds the list, wires item clicks to a new MessageDispatcher, creates the toast helper
        // and builds the chat list; app must already be set by onCreate.
        listRoot = (RelativeLayout) rootView.findViewById(R.id.list_root);
        msgList = (ListView) rootView.findViewById(R.id.msg_list);
        msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click indexes chatList, or cachedChatList while chatList is empty; any
                // exception, such as a position past the list end, is printed and ignored.
                try {
                    if (chatList.size() != 0) {
                        if (activity != null) {
                            new MessageDispatcher().dispatch(activity, chatList.get(position).getMessages());
                        }
                    } else {
                        if (activity != null) {
                            new MessageDispatcher().dispatch(activity, cachedChatList.get(position).getMessages());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (activity != null) {
            cacheHelper = new ToastPresenter(activity);
        }
        initChatList();
    }

    /**
     * 初始化聊天列表
     */
    private void initChatList() {
        //当前的聊天框记录
        chatList = app.getMainChatMessages();

        //当前正在播放的建议列表
        ttsBeans = app.getTtsPlayList();

        // chatList and ttsBeans now point to the application's lists. The scroll listener lets the
        // parent's pager scroll only while the last row is visible, and records the first visible
        // row that touchListener checks before a history pull.
        if (msgList != null) {
            msgList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        LogUtil.info("检测列表此时已经滑动到底部");
                        if (((ChatInputFragment) getParentFragment()).viewPager != null) {
                            ((ChatInputFragment) getParentFragment()).viewPager.setScanScroll(true);
                        }
                    } else {
                        LogUtil.info("列表此时没有滑动到底部");
                        if (((ChatInputFragment) getParentFragment()).viewPager != null) {
                            ((ChatInputFragment) getParentFragment()).viewPager.setScanScroll(false);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount, final int totalItemCount) {
                    // Stored on the outer instance because the parameter shadows the field.
                    MsgListFragment2.this.firstVisibleItem = firstVisibleItem;
                    try {
                        if (firstVisibleItem == 0) {
                            View firstView = msgList.getChildAt(0);
                            if (firstView != null && firstView.getTop() == 0) {

                            }
                        }

                        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            View lastView = msgList.getChildAt(msgList.getChildCount() - 1);
                            if (lastView != null) {
                                int distance = lastView.getBottom();
                                int listHeight = msgList.getHeight();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Two older cache files on external storage are deleted here; the current cache lives in
        // internal storage, see chatCacheFile.
        File oldFile = new File(Environment.getExternalStorageDirectory(), "chatCache.txt");
        if (oldFile.isFile() && oldFile.exists()) {
            boolean result = oldFile.delete();
            LogUtil.info("新版本改版聊天缓存清除成功" + result);
        }
        File legacyFile = new File(Environment.getExternalStorageDirectory(), "chatCache1.txt");
        if (legacyFile.isFile() && legacyFile.exists()) {
            boolean result = legacyFile.delete();
            LogUtil.info("新版本改版聊天缓存清除成功" + result);
        }
        //加载本地缓存的聊天数据
        cachedChatList = loadCachedChats();
        //当前正在显示的聊天记录
        if (cachedChatList != null) {
            chatList.clear();
            chatList.addAll(cachedChatList);
            if (activity != null) {
                chatAdapter = new ChatMessageAdapter2(activity, cachedChatList);
                if (msgList != null) {
                    msgList.setAdapter(chatAdapter);
                    msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    msgList.setSelection(chatAdapter.getCount());
                }
            }
        } else {
            if (chatList.size() == 0) {
                MainChatMessage localChatBean = new MainChatMessage();
                MessageBody messageBody = new MessageBody();
                Messages messages = new Messages();
                messageBody.setSpeech("请问你需要我做什么？");
                messages.setCreate_time("" + System.currentTimeMillis());
                messages.setMessage_type("speech/standard");
                messages.setMessage_body(messageBody);

                localChatBean.setMessages(messages);
                localChatBean.setDevice_type("app");
                localChatBean.setCreate_time(System.currentTimeMillis());
                chatList.add(localChatBean);
            }

            if (activity != null) {
                chatAdapter = new ChatMessageAdapter2(activity, chatList);
                if (msgList != null) {
                    msgList.setAdapter(chatAdapter);
                    msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    msgList.setSelection(chatAdapter.getCount());
                }
            }
        }
        // Feedback type 0 sends "like" and marks matching rows type 1; any other type sends
        // "unlike" and marks type 2. Rows are matched by message id across the whole list, and
        // nothing happens without a profile.
        chatAdapter.setFeedbackListener(new ChatMessageAdapter2.OnFeedbackListener() {
            @Override
            public void onFeedbackClick(String text, String messageId, int type) {
                LogUtil.info("纠错反馈按钮：" + text + "按下的类型：" + type);
                if (profile != null) {
                    if (type == 0) {
                        feedbackPresenter.evaluateFeedback(profile, UserSession.getInstance().getDeviceId(), "like", text);
                    } else {
                        feedbackPresenter.evaluateFeedback(profile, UserSession.getInstance().getDeviceId(), "unlike", text);
                    }

                    chatList = app.getMainChatMessages();
                    // 通过改变当前列表中点赞对应的messageID来改变其type值
                    for (int i = 0; i < chatList.size(); i++) {
                        if (chatList != null && chatList.get(i).getMessages() != null) {
                            String tempMessageId = chatList.get(i).getMessages().getMessage_id();
                            if (tempMessageId != null && tempMessageId.equals(messageId)) {
                                // 置为false用于避免重复点赞
                                chatList.get(i).setClickable(false);
                                if (type == 0) {
                                    chatList.get(i).setType(1);
                                } else {
                                    chatList.get(i).setType(2);
                                }
                            }
                        }
                    }
                    if (chatAdapter != null) {
                        //去重复list
                        chatAdapter.updateMessages(dedupeMessages(chatList));
                        //刷新列表
                        chatAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * 判断是否重播处理过的tts消息
     *
     * @param messageId
     * @return
     */
    private boolean shouldSpeak(String messageId) {
        // Returns true when the id is unknown to ttsBeans, equals the first bean's id, or belongs
        // to a bean whose turn is set; only an id held by a later bean without turn gives false.
        // With beans [r1, r2 (turn), r3], r1 and r2 give true, r3 gives false and an unknown r9
        // gives true.
        List<String> messageIds = new ArrayList<>();
        if (ttsBeans != null) {
            for (TTSPlayBean tTSPlayBean : ttsBeans) {
                messageIds.add(tTSPlayBean.getFromMessage_id());
            }
        }
        if (!messageIds.contains(messageId)) {
            return true;
        } else {
            if (ttsBeans != null) {
                if (messageId.equals(ttsBeans.get(0).getFromMessage_id())) {
                    return true;
                }
                for (TTSPlayBean tTSPlayBean : ttsBeans) {
                    if (tTSPlayBean.getFromMessage_id().equals(messageId)) {
                        if (tTSPlayBean.isTurn()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 读取硬盘中缓存的聊天列表
     *
     * @return
     */
    private List<MainChatMessage> loadCachedChats() {
        // Returns null when the file is missing or reading fails, otherwise whatever Gson parses
        // from the whole file. The buffer is sized from available(), and the loop keeps appending
        // until read returns no more bytes.
        LogUtil.info("读取新获取的数据");
        List<MainChatMessage> localChatMessages = null;
        File cacheFile = chatCacheFile();
        if (cacheFile.exists()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(cacheFile);
                int length = fileInputStream.available();
                byte[] buffer = new byte[length];
                int len = buffer.length;
                StringBuilder builder = new StringBuilder("");
                while ((len = fileInputStream.read(buffer)) > 0) {
                    builder.append(new String(buffer, 0, len));
                }
                fileInputStream.close();
                LogUtil.debug("读取到的文件缓存：" + builder.toString());
                String result = builder.toString();
                Gson gson = new Gson();
                // The TypeToken subclass carries the generic List<MainChatMessage> type, so Gson
                // builds MainChatMessage elements rather than plain maps.
                localChatMessages = gson.fromJson(result, new TypeToken<List<MainChatMessage>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return localChatMessages;
    }

    /**
     * 判断给信息语音播报之后的文字是否需要隐藏
     *
     * @param messageId
     * @return
     */
    private boolean shouldHideTts(String messageId) {
        // Returns true only for the first TTS bean's id while no bean with that id has turn set;
        // unknown ids and ids of later beans give false. With beans [r1, r2], r1 gives true until
        // a release_turn for r1 sets its turn, and r2 gives false.
        List<String> messageIds = new ArrayList<>();
        if (ttsBeans != null) {
            for (TTSPlayBean tTSPlayBean : ttsBeans) {
                messageIds.add(tTSPlayBean.getFromMessage_id());
            }
        }
        if (!messageIds.contains(messageId)) {
            return false;
        } else {
            if (ttsBeans != null) {
                if (messageId.equals(ttsBeans.get(0).getFromMessage_id())) {
                    for (TTSPlayBean tTSPlayBean : ttsBeans) {
                        if (tTSPlayBean.getFromMessage_id().equals(messageId)) {
                            if (tTSPlayBean.isTurn()) {
                                return false;
                            }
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
     * 以最后一条消息的创建时间去获取最新的消息
     */
    private void requestLatestMessages() {
        // Uses the last row's creation time, taken from its user-text part when present and
        // otherwise from its server message, and asks for 20 messages with the literal "A". While
        // chatList is empty it falls back to the last cached row.
        LogUtil.info("调用获取最新消息的接口的方法获取最新消息");
        if (chatList.size() != 0) {
            if (chatList != null && profile != null) {
                if (chatList.get(chatList.size() - 1).getChatMessage() != null) {
                    String create_time = chatList.get(chatList.size() - 1).getChatMessage().getCreate_time();
                    messagesListPresenter.loadMessagesList(profile, 20, create_time, "A");
                } else {
                    String create_time = chatList.get(chatList.size() - 1).getMessages().getCreate_time();
                    messagesListPresenter.loadMessagesList(profile, 20, create_time, "A");
                }
            }
        } else {
            if (cachedChatList != null && chatList != null && profile != null) {
                if (cachedChatList.get(cachedChatList.size() - 1).getChatMessage() != null) {
                    String create_time = cachedChatList.get(cachedChatList.size() - 1).getChatMessage().getCreate_time();
                    messagesListPresenter.loadMessagesList(profile, 20, create_time, "A");
                } else {
                    String create_time = cachedChatList.get(cachedChatList.size() - 1).getMessages().getCreate_time();
                    messagesListPresenter.loadMessagesList(profile, 20, create_time, "A");
                }
            }
        }
    }

    /**
     * True when DateUtil reports more than 5 days between creation and now; its string result is
     * parsed as a double, so "5.0" still counts as fresh and "5.5" as stale. created must be a
     * millisecond timestamp string.
     */
    private boolean isStale(String created) {
        long create_time = Long.parseLong(created);
        Date date1 = new Date(create_time);
        long current_time = System.currentTimeMillis();
        Date date2 = new Date(current_time);
        String dayDiff = DateUtil.getDaysBetween(date1, date2);

        double v = Double.parseDouble(dayDiff);
        if (v > 5) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * 悬浮窗展示播放器
     */
    private void showPlayerPopup() {
        // Marks the player as shown and creates the popup only once, but attaches the key and
        // button listeners again on every call. The popup is placed under the activity's title
        // bar, raised 10 dp and resized to 45 dp high.
        playerShowing = true;
        playerView.setFocusable(true);
        playerView.setFocusableInTouchMode(true);
        if (playerPopup == null) {
            playerPopup = new PopupWindow(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        playerPopup.setFocusable(false);
        playerPopup.setOutsideTouchable(false);
        playerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    playerPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Close clears playerShowing and musicPlaying, sends code 5 with or without the current
        // URL, hides the popup and removes notification id 1, the id showNotification posts under.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerShowing = false;
                musicPlaying = false;
                if (currentUrl != null) {
                    startMusicService(5, playCategory, "", currentUrl, 0, true);
                } else {
                    startMusicService(5, playCategory, "", "", 0, true);
                }
                playerPopup.dismiss();
                if (app != null) {
                    app.getNotificationManager().cancel(1);
                }
            }
        });
        // The next button asks for the next track with type argument 1; without a profile it does
        // nothing.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null) {
                    musicSeekPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 1);
                    canPause = false;
                }
            }
        });
        // The button follows musicPlayingFlag. When set, it sends code 2 for a known URL or code 5
        // otherwise, shows the play icon, redraws the notification and sets paused. When clear, it
        // asks the server to resume and clears paused; the flag flips back only if a profile
        // exists.
        playPauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info("当前播放状态" + musicPlayingFlag + "-------当前播放的音频类型----" + currentAssortment + "是否可以暂停音乐" + canPause);
                if (musicPlayingFlag) {
                    musicPlaying = false;
                    playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);
                    if (currentUrl != null) {
                        startMusicService(2, playCategory, "", currentUrl, 0, true);
                    } else {
                        startMusicService(5, playCategory, "", "", 0, true);
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = downloadBitmap(imageUrl);
                            showNotification(songTitle, songSubTitle, bitmap, 0);
                        }
                    }).start();
                    musicPlayingFlag = !musicPlayingFlag;
                    canPause = false;
                    paused = true;
                } else {
                    musicPlaying = true;
                    playPauseIcon.setImageResource(R.drawable.icon_musicbar_pause);
                    if (profile != null) {
                        LogUtil.info("点击按妞的继续播放");
                        continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
                        musicPlayingFlag = !musicPlayingFlag;
                        canPause = false;
                    }
                    paused = false;
                }

            }
        });

        // Shown only when the host's title bar exists; the dp values go through DensityUtil2 so
        // the offset scales with screen density.
        if (activity != null) {
            if (((NewTabMainActivity) activity).titleLayout != null) {
                playerPopup.showAsDropDown(((NewTabMainActivity) activity).titleLayout, 0, -(int) DensityUtil2.dpToPx(activity, 10));
                playerPopup.update(((NewTabMainActivity) activity).titleLayout, 0, -(int) DensityUtil2.dpToPx(activity, 10), ViewGroup.LayoutParams.MATCH_PARENT, (int) DensityUtil2.dpToPx(activity, 45));
            }
        }
    }

    /**
     * 退出登录的清楚操作
     * 1、停掉播放音乐 2、清楚设置对应的本地缓存 3、清楚返回的聊天记录本地缓存
     */
    private void logout() {
        // Sends code 5, removes the notification, stores an empty profile and clears preferences,
        // then deletes the chat cache and the device, favourites and scene caches on external
        // storage. Finally it opens RegAndLoginActivity with the phone number as an extra and
        // finishes every activity.
        startMusicService(5, "内容", "", "", 0, true);

        app.getNotificationManager().cancel(1);
        ProfileStorage.saveProfile(new ProfileInfo());
        PreferenceUtil.getInstance().clear();

        File cacheFile = chatCacheFile();
        if (cacheFile.isFile() && cacheFile.exists()) {
            boolean deleted = cacheFile.delete();
            LogUtil.info("聊天缓存清除成功" + deleted);
        }
        File deviceCacheFile = new File(Environment.getExternalStorageDirectory(), "smartDeviceCache.txt");
        if (deviceCacheFile.isFile() && deviceCacheFile.exists()) {
            boolean deleted = deviceCacheFile.delete();
            LogUtil.info("硬件缓存清除成功" + deleted);
        }
        File musicCacheFile = new File(Environment.getExternalStorageDirectory(), "musicChatCache.txt");
        if (musicCacheFile.isFile() && musicCacheFile.exists()) {
            boolean deleted = musicCacheFile.delete();
            LogUtil.info("娱乐收藏音乐缓存清除成功" + deleted);
        }
        File programCacheFile = new File(Environment.getExternalStorageDirectory(), "programChatCache.txt");
        if (programCacheFile.isFile() && programCacheFile.exists()) {
            boolean deleted = programCacheFile.delete();
            LogUtil.info("娱乐收藏节目缓存清除成功" + deleted);
        }
        File radioCacheFile = new File(Environment.getExternalStorageDirectory(), "radioChatCache.txt");
        if (radioCacheFile.isFile() && radioCacheFile.exists()) {
            boolean deleted = radioCacheFile.delete();
            LogUtil.info("娱乐收藏电台缓存清除成功" + deleted);
        }
        File childrenSongCacheFile = new File(Environment.getExternalStorageDirectory(), "childrenSongChatCache.txt");
        if (childrenSongCacheFile.isFile() && childrenSongCacheFile.exists()) {
            boolean deleted = childrenSongCacheFile.delete();
            LogUtil.info("娱乐收藏儿歌缓存清除成功" + deleted);
        }
        File storyCacheFile = new File(Environment.getExternalStorageDirectory(), "oldPracticeChatCache.txt");
        if (storyCacheFile.isFile() && storyCacheFile.exists()) {
            boolean deleted = storyCacheFile.delete();
            LogUtil.info("娱乐收藏故事缓存清除成功" + deleted);
        }

        //清除智能场景缓存相关的
        File sceneWordsCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneWordsCache.txt");
        if (sceneWordsCacheFile.isFile() && sceneWordsCacheFile.exists()) {
            boolean deleted = sceneWordsCacheFile.delete();
            LogUtil.info("智能场景唤醒词列表缓存清除成功" + deleted);
        }

        File sceneListCacheFile = new File(Environment.getExternalStorageDirectory(), "sceneMainListCache.txt");
        if (sceneListCacheFile.isFile() && sceneListCacheFile.exists()) {
            boolean deleted = sceneListCacheFile.delete();
            LogUtil.info("智能场景主页列表缓存清除成功" + deleted);
        }

        Intent intent = new Intent(activity, RegAndLoginActivity.class);
        intent.putExtra("phone", app.getProfile().getContent().getMobile());
        startActivity(intent);
        activity.finish();
        // Clears the application's activity stack and plain chat list so a following login starts
        // empty.
        app.finishActivities();
        app.getChatMessages().clear();
        //重置开始走数的状态变量
        app.setReady(true);

        // Ends the signed-in profile in the analytics SDK.
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Run every five minutes by keepAliveTask; with a profile it hands that profile to
     * profilePresenter.saveProfile.
     */
    private void checkTokenExpiry() {
        if (profile != null) {
            LogUtil.debug("校验token是否过期");
            app.getProfile().getExpires();
            profilePresenter.saveProfile(profile);
        }
    }

    /**
     * 接受音乐播报的状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MusicPlayInfo(MusicPlayInfoEvent event) {
        // currentAssortment is the category reported through MusicPlayInfoEvent, and the "内容" and
        // "通知" checks elsewhere compare against it rather than playCategory.
        currentAssortment = event.getAssortment();

    }

    /**
     * 接受用户上次语音输入的时间
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserNoInput(UserNoInputEvent event) {
        // On a no-input event the server is asked to resume under the same conditions resumeTask
        // checks: player shown, audio playing, speech silent, a URL known and no user pause.
        boolean userNoInput = event.isInput();
        if (profile != null && playerShowing) {
            if (musicPlaying) {
                if (!ttsPlayer.isSpeaking() && currentUrl != null && !paused) {
                    LogUtil.debug("用户没有语音输入的继续播放操作" + musicPlaying);
                    continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
                }
            }

        }

    }

    /**
     * 页面可见的时候的回调函数
     */
    public void onPageVisible() {
        // Performs the same restart as onResume, namely fast polling, keep-alive, a 20-message
        // load, login check, offline toast and one queued text, and also registers the touch
        // listener again.
        LogUtil.info("模拟fragment页面可见时候调用此方法msgOnResume");
        pollCount = 0;
        if (pollHandler != null && pollTask != null) {
            pollHandler.removeCallbacks(pollTask);
            pollHandler.post(pollTask);
        }
        if (keepAliveHandler != null && keepAliveTask != null) {
            keepAliveHandler.removeCallbacks(keepAliveTask);
            keepAliveHandler.post(keepAliveTask);
        }
        if (profile != null && messagesPresenter != null) {
            LogUtil.info("模拟页面重新可见调用获取历史消息的接口");
            String create_time = "" + System.currentTimeMillis();
            messagesPresenter.loadMessages(profile, 20, create_time, "B", 0);
        }
        if (profile != null && loginPresenter != null) {
            loginPresenter.checkLoginStatus(profile);
        }

        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (!networkAvailable) {
            if (cacheHelper != null) {
                if (activity != null) {
                    cacheHelper.showNoNetwork(activity);
                }
            } else {
                if (activity != null) {
                    cacheHelper = new ToastPresenter(activity);
                    cacheHelper.showNoNetwork(activity);
                }
            }
        }

        if (ttsQueue != null && ttsQueue.size() > 0 && ttsPlayer != null) {
            String text = ttsQueue.get(0).replaceAll("_", "");
            ttsPlayer.speak(text);
            ttsQueue.remove(0);
        }


        // The listener is re-added here because onPause and stopSpeech remove it.
        if (activity != null) {
            ((NewTabMainActivity) activity).addTouchListener(touchListener);
        }
    }

    /**
     * 加载指定索引之前的消息
     *
     * @param position
     */
    public void loadHistoryAt(int position) {
        // Shows the loading header and requests 20 messages created before the row at position,
        // passing a trailing 1 where onResume passes 0. When offline the header is hidden at once
        // and nothing is requested.
        if (headPopup == null) {
            headPopup = new PopupWindow(headView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        headPopup.setFocusable(false);
        headPopup.setOutsideTouchable(false);
        headView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    headPopup.dismiss();
                    return true;
                }
                return false;
            }
        });

        if (activity != null) {
            // The rotation animation is loaded on each pull and runs with a linear interpolator
            // for a steady spin.
            refreshAnimation = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate);
        }
        LinearInterpolator lir = new LinearInterpolator();
        refreshAnimation.setInterpolator(lir);
        if (refreshAnimation != null) {
            loadingImage.startAnimation(refreshAnimation);
        }
        if (activity != null) {
            if (((NewTabMainActivity) activity).titleLayout != null) {
                headPopup.showAsDropDown(((NewTabMainActivity) activity).titleLayout, 0, -(int) DensityUtil2.dpToPx(activity, 10));
            }
        }

        // The runnable hides the header after 3 seconds even if the reply has not come;
        // onHistoryItem may hide it sooner.
        hideHandler = new Handler();
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingImage.clearAnimation();
                headPopup.dismiss();
                hideHandler.removeCallbacks(this);
            }
        }, 3 * 1000);
        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (!networkAvailable) {
            if (cacheHelper != null) {
                if (activity != null) {
                    cacheHelper.showNoNetwork(activity);
                }
            } else {
                if (activity != null) {
                    cacheHelper = new ToastPresenter(activity);
                    cacheHelper.showNoNetwork(activity);
                }
            }
            loadingImage.clearAnimation();
            headPopup.dismiss();
        } else {
            // The row's own creation time is used, from its user text when present and otherwise
            // from its server message; an empty chatList falls back to the cached list.
            if (chatList.size() != 0) {
                if (chatList != null && profile != null) {

                    if (chatList.get(position).getChatMessage() != null) {
                        String create_time = chatList.get(position).getChatMessage().getCreate_time();
                        LogUtil.info("第一条消息是用户说的话" + create_time);
                        messagesPresenter.loadMessages(profile, 20, create_time, "B", 1);
                    } else {
                        String create_time = chatList.get(position).getMessages().getCreate_time();
                        LogUtil.info("第一条消息是助理说的话" + create_time);
                        messagesPresenter.loadMessages(profile, 20, create_time, "B", 1);
                    }
                }
            } else {
                if (cachedChatList != null && profile != null) {
                    if (cachedChatList.get(position).getChatMessage() != null) {
                        String create_time = cachedChatList.get(position).getChatMessage().getCreate_time();
                        LogUtil.info("第一条消息是用户说的话" + create_time);
                        messagesPresenter.loadMessages(profile, 20, create_time, "B", 1);
                    } else {
                        String create_time = cachedChatList.get(position).getMessages().getCreate_time();
                        LogUtil.info("第一条消息是助理说的话" + create_time);
                        messagesPresenter.loadMessages(profile, 20, create_time, "B", 1);
                    }
                }
            }
        }

    }

    /**
     * 启动音乐播放的service
     *
     * @param type
     * @param assortment
     * @param circleSecond
     * @param songUrl
     * @param position
     * @param update
     */
    public void startMusicService(int type, String assortment, String circleSecond, String songUrl, int position, boolean update) {
        // Every playback change goes through this one intent. Besides the arguments it always
        // sends the current musicPlaying value, so that field must be set before the call for the
        // service to see the new state; the meaning of each type code lies in MusicPlayerService.
        Intent intent = new Intent(activity, MusicPlayerService.class);
        intent.putExtra("type", type);
        intent.putExtra("assortment", assortment);
        intent.putExtra("circleSecond", circleSecond);
        intent.putExtra("songUrl", songUrl);
        intent.putExtra("position", position);
        intent.putExtra("mediaPlayerIsPlay", musicPlaying);
        intent.putExtra("updata", update);
        activity.startService(intent);
    }

    /**
     * Only a "success" reply is acted on. A valid token within 10 days of expiry by DateUtil's
     * count, or an invalid token, clears tokenValid, fetches a new token with the stored password
     * and reloads the wake-word table; onTokenReceived completes the refresh.
     */
    @Override
    public void onResult(CheckToken credential) {
        LogUtil.info("showTokenCheck：" + new Gson().toJson(credential));
        String status = credential.getStatus();
        if ("success".equals(status)) {
            boolean isValid = credential.is_valid();
            long expires = credential.getExpires();

            if (isValid) {
                long nowTime = System.currentTimeMillis();
                String dayDiff = DateUtil.getDaysBetween(new Date(expires), new Date(nowTime));
                double v = Double.parseDouble(dayDiff);
                // For example a day count of "3" refreshes the token, while "12" leaves it alone.
                if (v <= 10) {
                    tokenValid = false;
                    String password = ProfileStorage.loadProfile().getPassword();
                    if (profile != null) {
                        tokenPresenter.fetchToken(profile.getContent().getUser_id(), password);
                    }

                    if (profile != null) {
                        sceneUserConfigPresenter.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId(), "user_config/speech");
                    }

                }
            } else {
                // 如果token已经过期则先去重新登录获取token
                tokenValid = false;

                String password = ProfileStorage.loadProfile().getPassword();
                if (profile != null) {
                    tokenPresenter.fetchToken(profile.getContent().getUser_id(), password);
                }
                if (profile != null) {
                    sceneUserConfigPresenter.requestUserConfig(app.getProfile(), UserSession.getInstance().getDeviceId(), "user_config/speech");
                }

            }
        }
    }

    /**
     * Appends server messages not yet in handledMessageIds at the index equal to the adapter's
     * current count. Null-type items are used only for device "smart_speaker" and become user
     * bubbles; speech/title needs a non-empty title. Resetting pollCount puts polling back on its
     * 500 ms step.
     */
    @Override
    public void onHistoryMessages(HistoryMessages historyMessages) {
        pollCount = 0;
        HistoryMessage[] historyItems = historyMessages.getMessages();

        LogUtil.debug("获取到的最新消息" + new Gson().toJson(historyItems));
        List<HistoryMessage> list = Arrays.asList(historyItems);
        for (HistoryMessage message : list) {
            LogUtil.info("最新消息" + message.getMessage_type());
            // Items already seen through handledMessageIds are skipped. The adapter refreshes once per
            // new item.
            if (!app.getHandledMessageIds().contains(message.getMessage_id())) {
                app.getHandledMessageIds().add(message.getMessage_id());
                if (message.getMessage_type() != null) {

                    if (!message.getMessage_type().equals("speech/title")) {

                        MainChatMessage messages = new MainChatMessage();
                        Messages messageItem = new Messages();
                        messageItem.setMessage_id(message.getMessage_id());
                        messageItem.setFrom_message_id(message.getFrom_message_id());
                        messageItem.setMessage_type(message.getMessage_type());
                        messageItem.setMessage_body(message.getMessage_body());
                        messageItem.setCreate_time(message.getCreate_time());
                        messageItem.setDevice_type(message.getDevice_type());
                        messages.setMessages(messageItem);
                        messages.setCreate_time(Long.parseLong(message.getCreate_time()));
                        messages.setDevice_type(message.getDevice_type());
                        chatList.add(chatAdapter.getCount(), messages);
                    } else {
                        String title = message.getMessage_body().getTitle();
                        if (title != null && !"".equals(title)) {

                            MainChatMessage messages = new MainChatMessage();
                            Messages messageItem = new Messages();
                            messageItem.setMessage_id(message.getMessage_id());
                            messageItem.setFrom_message_id(message.getFrom_message_id());
                            messageItem.setMessage_type(message.getMessage_type());
                            messageItem.setMessage_body(message.getMessage_body());
                            messageItem.setCreate_time(message.getCreate_time());
                            messageItem.setDevice_type(message.getDevice_type());
                            messages.setMessages(messageItem);
                            messages.setCreate_time(Long.parseLong(message.getCreate_time()));
                            messages.setDevice_type(message.getDevice_type());
                            chatList.add(chatAdapter.getCount(), messages);
                        }
                    }
                } else {
                    if ("smart_speaker".equals(message.getDevice_type())) {
                        MainChatMessage chatBean = new MainChatMessage();
                        MainChatMessage.ChatMessages chatMessage = new MainChatMessage.ChatMessages();
                        chatMessage.setCreate_time(message.getCreate_time());
                        chatMessage.setChatmessage(message.getMessage_body().getSpeech());
                        chatBean.setChatMessage(chatMessage);
                        chatBean.setCreate_time(Long.parseLong(message.getCreate_time()));
                        chatBean.setDevice_type(message.getDevice_type());
                        chatList.add(chatAdapter.getCount(), chatBean);
                    }
                }

                LogUtil.info("在获取新消息后刷新集合");
                chatAdapter.updateMessages(dedupeMessages(chatList));

                // NORMAL transcript mode follows new rows only when the last row is already
                // visible, so an inserted reply does not pull a user away from older rows.
                msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

                //UI刷新
                chatAdapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * actionType 0 is a full reload that replaces the list only when hasNewerHistory reports a
     * changed newest id; any other value prepends an older page above the current first row.
     */
    @Override
    public void onHistoryItem(HistoryMessages messages, int actionType) {
        LogUtil.debug("获取到的历史消息" + new Gson().toJson(messages.getMessages()));

        if (actionType == 0) {
            boolean canClear = hasNewerHistory(messages);
            LogUtil.debug("是否需要替换" + canClear + "  调用来源  " + actionType);
            if (canClear) {
                //使用新的历史消息刷新列表集合
                LogUtil.info("下拉刷新集合清空");
                // The rebuild keeps server order, records every id in handledMessageIds so
                // messageTask skips them later, jumps to the top and saves only this page to the
                // cache file.
                chatList.clear();
                List<MainChatMessage> localChatMessages = new ArrayList<>();
                //历史消息集合
                HistoryMessage[] historyItems = messages.getMessages();
                LogUtil.debug("--------------------------------------------------重新刷新数据长度 " + historyItems.length + "--------------------------------------------------------------");
                List<HistoryMessage> list = Arrays.asList(historyItems);
                //	在获取历史消息时本地消息时，遍历存储message_id
                for (HistoryMessage message : list) {
                    app.getHandledMessageIds().add(message.getMessage_id());
                    if (message.getMessage_type() == null) {
                        MainChatMessage chatBean = new MainChatMessage();
                        MainChatMessage.ChatMessages chatMessage = new MainChatMessage.ChatMessages();
                        chatMessage.setCreate_time(message.getCreate_time());
                        chatMessage.setChatmessage(message.getMessage_body().getSpeech());
                        chatBean.setChatMessage(chatMessage);
                        chatBean.setCreate_time(Long.parseLong(message.getCreate_time()));
                        chatBean.setDevice_type(message.getDevice_type());
                        localChatMessages.add(chatBean);
                    } else {

                        if (!message.getMessage_type().equals("speech/title")) {

                            MainChatMessage chatItem = new MainChatMessage();
                            Messages messageItem = new Messages();
                            messageItem.setMessage_id(message.getMessage_id());
                            messageItem.setFrom_message_id(message.getFrom_message_id());
                            messageItem.setMessage_type(message.getMessage_type());
                            messageItem.setMessage_body(message.getMessage_body());
                            messageItem.setCreate_time(message.getCreate_time());
                            messageItem.setDevice_type(message.getDevice_type());
                            chatItem.setMessages(messageItem);
                            chatItem.setCreate_time(Long.parseLong(message.getCreate_time()));
                            chatItem.setDevice_type(message.getDevice_type());
                            localChatMessages.add(chatItem);
                        } else {
                            String title = message.getMessage_body().getTitle();
                            if (title != null && !"".equals(title)) {

                                MainChatMessage chatItem = new MainChatMessage();
                                Messages messageItem = new Messages();
                                messageItem.setMessage_id(message.getMessage_id());
                                messageItem.setFrom_message_id(message.getFrom_message_id());
                                messageItem.setMessage_type(message.getMessage_type());
                                messageItem.setMessage_body(message.getMessage_body());
                                messageItem.setCreate_time(message.getCreate_time());
                                messageItem.setDevice_type(message.getDevice_type());
                                chatItem.setMessages(messageItem);
                                chatItem.setCreate_time(Long.parseLong(message.getCreate_time()));
                                chatItem.setDevice_type(message.getDevice_type());
                                localChatMessages.add(chatItem);
                            }

                        }
                    }
                }
                //集合数据add
                chatList.addAll(0, localChatMessages);
                //去掉重复数据
                chatAdapter.updateMessages(dedupeMessages(chatList));

                // NORMAL transcript mode plus selecting row 0 keeps the view at the top of the
                // reloaded list.
                msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                msgList.setSelection(0);
                chatAdapter.notifyDataSetChanged();

                if (historyItems.length != 0) {
                    cacheChats(localChatMessages);
                }


                LogUtil.debug("---------------------------------------------" + localChatMessages.size() + "当前集合中的数据量" + chatList.size() + "------------------------------------");

            }
        } else {
            LogUtil.info("下拉刷新集合未清空" + chatList.size());
            // The loading header is hidden as soon as the older page arrives, before the
            // three-second timer ends.
            loadingImage.clearAnimation();
            headPopup.dismiss();
            HistoryMessage[] historyItems = messages.getMessages();
            historyCount = historyItems.length;
            List<HistoryMessage> list = Arrays.asList(historyItems);

            LogUtil.debug("历史消息长度1：" + list.size());
            // Each item is wrapped in its own one-element list and inserted at index 0, so the
            // page lands reversed at the top: server order [x, y, z] gives rows z, y, x before the
            // old first row. Ids are not added to handledMessageIds on this path, and every
            // null-type item becomes a user bubble.
            for (HistoryMessage message : list) {
                List<MainChatMessage> localChatMessages = new ArrayList<>();

                if (message.getMessage_type() == null) {
                    MainChatMessage chatBean = new MainChatMessage();
                    MainChatMessage.ChatMessages chatMessage = new MainChatMessage.ChatMessages();
                    chatMessage.setCreate_time(message.getCreate_time());
                    chatMessage.setChatmessage(message.getMessage_body().getSpeech());
                    chatBean.setChatMessage(chatMessage);
                    chatBean.setCreate_time(Long.parseLong(message.getCreate_time()));
                    chatBean.setDevice_type(message.getDevice_type());

                    localChatMessages.add(0, chatBean);
                } else {

                    if (!message.getMessage_type().equals("speech/title")) {

                        MainChatMessage chatItem = new MainChatMessage();
                        Messages messageItem = new Messages();
                        messageItem.setMessage_id(message.getMessage_id());
                        messageItem.setFrom_message_id(message.getFrom_message_id());
                        messageItem.setMessage_type(message.getMessage_type());
                        messageItem.setMessage_body(message.getMessage_body());
                        messageItem.setCreate_time(message.getCreate_time());
                        messageItem.setDevice_type(message.getDevice_type());
                        chatItem.setMessages(messageItem);
                        chatItem.setCreate_time(Long.parseLong(message.getCreate_time()));
                        chatItem.setDevice_type(message.getDevice_type());
                        localChatMessages.add(0, chatItem);
                    } else {
                        String title = message.getMessage_body().getTitle();
                        if (title != null && !"".equals(title)) {

                            MainChatMessage chatItem = new MainChatMessage();
                            Messages messageItem = new Messages();
                            messageItem.setMessage_id(message.getMessage_id());
                            messageItem.setFrom_message_id(message.getFrom_message_id());
                            messageItem.setMessage_type(message.getMessage_type());
                            messageItem.setMessage_body(message.getMessage_body());
                            messageItem.setCreate_time(message.getCreate_time());
                            messageItem.setDevice_type(message.getDevice_type());
                            chatItem.setMessages(messageItem);
                            chatItem.setCreate_time(Long.parseLong(message.getCreate_time()));
                            chatItem.setDevice_type(message.getDevice_type());
                            localChatMessages.add(0, chatItem);
                        }

                    }

                }
                //集合数据add
                chatList.addAll(0, localChatMessages);
                LogUtil.debug("当历史消息获取到的时候的聊天集合的长度：" + chatList.size());
            }
            //去掉重复数据
            chatAdapter.updateMessages(dedupeMessages(chatList));

            msgList.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);

            LogUtil.debug(chatList.size() + "----------------------------------------------------" + historyCount + "---------------------------------------------" + (historyCount - 1));
            // Posted, so it runs after the notifyDataSetChanged call below has updated the
            // adapter. With 20 loaded items it selects index 19, the last new row, which sits just
            // above the previous first row.
            msgList.post(new Runnable() {
                @Override
                public void run() {
                    if ((historyCount) > 0) {
                        msgList.setSelection(historyCount - 1);
                    }
                }
            });
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(IsOccupiedMobile mobile) {

    }

    /**
     * On success, if the last login came from another device id and this device has a non-empty
     * id, the host shows its other-device dialog with the formatted login time.
     */
    @Override
    public void onResult(LoginStatus status) {
        LogUtil.debug("查询到的手机登录状态：" + new Gson().toJson(status));
        if ("success".equals(status.getStatus())) {
            String last_login_device_id = status.getLast_login_device_id();
            String last_login_time1 = DateUtil.formatTime(String.valueOf(status.getLast_login_time()));
            LogUtil.debug("获取到的最后一次登录的device_id：" + status.getLast_login_device_id() + "-----当前手机的device_id：" + UserSession.getInstance().getDeviceId());
            if (!last_login_device_id.equals(UserSession.getInstance().getDeviceId())) {
                if (!"".equals(UserSession.getInstance().getDeviceId())) {
                    if (activity != null) {
                        LogUtil.info("执行弹窗");
                        ((MicroBaseActivity) activity).showOtherDeviceLogin(last_login_time1);
                    }
                }
            }
        }
    }

    /**
     * Every message in the reply is confirmed and queued, then messageTask is posted even for an
     * empty array; a null array does nothing. sendTime is refreshed from the "send_time"
     * preference and later appears in messageTask's log.
     */
    @Override
    public void onMessage(MessageGet message) {
        sendTime = PreferenceUtil.getInstance().getLong("send_time", 0L);
        if (message.getMessages() != null) {
            LogUtil.debug("MainActivity获取的服务器反回消息Json:" + new Gson().toJson(message));
            if (message.getMessages().length != 0) {
                Messages[] messagesArray = message.getMessages();

                // Each received id is passed to arrivalConfirmer.confirmArrived before the message
                // is queued for messageTask.
                for (Messages messages : messagesArray) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // The current time is stored through app.setLongitude once per received
                    // message.
                    app.setLongitude(currentTimeMillis);
                    arrivalConfirmer.confirmArrived(messages.getMessage_id());
                    pendingMessages.add(messages);
                }
            }
            messageHandler.post(messageTask);
        }
    }

    /**
     * The bind result is only logged.
     */
    @Override
    public void onResult(OtherIdBind otherIdBind) {
        LogUtil.debug("上传手机mac地址后的结果:" + new Gson().toJson(otherIdBind));
    }

    @Override
    public void onProfileLoaded(ProfileInfo profileInfo) {

    }

    @Override
    public void onArrivalConfirmed(Status status) {
        if ("success".equals(status.getStatus())) {

        }
    }

    /**
     * On success shows a short toast centred on screen; other statuses are ignored.
     */
    @Override
    public void onFeedBack(FeedBackBean bean) {
        LogUtil.info("纠错反馈结果返回：" + new Gson().toJson(bean));
        String backStatus = bean.getStatus();
        if ("success".equals(backStatus)) {
            Toast toast = Toast.makeText(activity, "您的反馈爱芽收到了", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * On success clears paused and takes URL, image and titles from the reply. With a URL and the
     * player shown it updates the title, redraws the notification with the pause icon on a worker
     * thread, sends code 4 and reports position 0 without a URL; with no URL it sends code 5.
     * errorCount is left as it is here.
     */
    @Override
    public void onPreviousTrack(MusicNextOrBefore musicNext) {
        LogUtil.info("服务器拿到的上一首的的信息" + new Gson().toJson(musicNext));
        if ("success".equals(musicNext.getStatus())) {
            paused = false;
            currentUrl = musicNext.getUrl();
            imageUrl = musicNext.getImage_url();
            songTitle = musicNext.getTitle();
            songSubTitle = musicNext.getSub_title();
            if (currentUrl != null) {
                if (playerShowing) {
                    // A title equal to the text "null" is treated like a missing one, and the
                    // subtitle follows "-" only when it is non-empty.
                    if (songTitle != null && (!"null".equals(songTitle))) {
                        if (songSubTitle != null && (!"".equals(songSubTitle))) {
                            musicNameText.setText("当前播放：" + songTitle + "-" + songSubTitle);
                        } else {
                            musicNameText.setText("当前播放：" + songTitle);
                        }
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = downloadBitmap(imageUrl);
                            showNotification(songTitle, songSubTitle, bitmap, 1);
                        }
                    }).start();

                    startMusicService(4, "内容", "", currentUrl, 0, true);
                    playPauseIcon.setImageResource(R.drawable.icon_musicbar_pause);
                    if (profile != null) {
                        // The report carries no URL and position 0, and its state follows
                        // musicPlaying as it stands at this moment.
                        StatusReport report = new StatusReport();
                        report.setUrl(null);
                        if (musicPlaying) {
                            report.setDevice_status("on");
                        } else {
                            report.setDevice_status("off");
                        }
                        report.setPosition(0);
                        statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), report);
                    }
                }

            } else {
                startMusicService(5, "内容", "", "", 0, true);
            }


        }

    }

    /**
     * The server's reply to a status report is only logged.
     */
    @Override
    public void onStatusReported(MusicPlayer player) {
        LogUtil.info("上传状态之后服务器返回的内容" + new Gson().toJson(player));
    }

    /**
     * On success the reply's track replaces the current one, but the service is started, with code
     * 1 at the reply's position, only while the player popup is shown.
     */
    @Override
    public void onMusicResumed(MusicResume resume) {
        LogUtil.info("收到了继续播放的消息" + new Gson().toJson(resume));
        if ("success".equals(resume.getStatus())) {
            paused = false;
            songTitle = resume.getTitle();
            songSubTitle = resume.getSub_title();
            imageUrl = resume.getImage_url();
            currentUrl = resume.getUrl();
            final int position = resume.getPosition();
            if (playerShowing) {
                if (songTitle != null && (!"null".equals(songTitle))) {
                    if (songSubTitle != null && (!"".equals(songSubTitle))) {
                        musicNameText.setText("当前播放：" + songTitle + "-" + songSubTitle);
                    } else {
                        musicNameText.setText("当前播放：" + songTitle);
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = downloadBitmap(imageUrl);
                        showNotification(songTitle, songSubTitle, bitmap, 1);
                    }
                }).start();
                LogUtil.info("当前播放的音乐名称" + musicNameText.getText());
                playPauseIcon.setImageResource(R.drawable.icon_musicbar_pause);
                startMusicService(1, "内容", "", currentUrl, position, true);
            }
        }
    }

    /**
     * On success the wake-word list replaces the speech cache through SceneCacheFiles.
     */
    @Override
    public void onResult(SmUserConfigGetBean bean) {
        LogUtil.info("主页获取用户配置的唤醒词表:" + new Gson().toJson(bean));
        if ("success".equals(bean.getStatus())) {
            //写入唤醒词缓存
            SceneCacheFiles.writeSpeechCache(bean.getUser_config().getSpeechs());
        }
    }

    @Override
    public void onMessage(String s) {

    }

    /**
     * On success stores the new token and expiry in the application profile, binds the MAC address
     * when one is known, reloads the latest 20 messages and checks the login state; tokenValid
     * turns true again. Any other status logs the user out.
     */
    @Override
    public void onTokenReceived(String token, TokenInfo info) {
        LogUtil.info("检测token是否过期获取到的新token" + profile.toString());
        String status = info.getStatus();

        if ("success".equals(status)) {
            tokenValid = true;
            long expires = info.getExpires();
            String newToken = info.getToken();
            ContentInfo content = app.getProfile().getContent();
            content.setToken(newToken);
            app.getProfile().setExpires(expires);
            app.getProfile().setContent(content);
            String macAddress = UserSession.getMacAddress();
            if (profile != null && macAddress != null) {
                otherIdBindPresenter.bindOtherId(profile.getContent().getUser_id(),
                        profile.getContent().getToken(), "mac", macAddress);
            }
            if (profile != null) {
                LogUtil.info("页面可见的时候获取最近的20条消息");
                String create_time = "" + System.currentTimeMillis();
                messagesPresenter.loadMessages(profile, 20, create_time, "B", 0);
            }
            if (profile != null) {
                loginPresenter.checkLoginStatus(profile);
            }
        } else {

            logout();
        }
    }

    /**
     * Synchronized because worker threads call it after downloading the cover image. It reuses one
     * Notification, rebuilds its RemoteViews and posts under id 1, the id that close and logout
     * cancel. playPause 0 shows the play icon and wires a "play" broadcast; any other value shows
     * the pause icon and wires "pause"; previous, next and delete send "before", "next" and
     * "cancel".
     */
    public synchronized void showNotification(String songTitle, String songSubTitle, Bitmap bitmap, int playPause) {
        if (notification == null) {
            notification = new Notification();
        }
        notification.icon = R.mipmap.ic_launcher;
        remoteViews = new RemoteViews(activity.getPackageName(), R.layout.list_item_notification_white);
        remoteViews.setTextViewText(R.id.tv_nofitication_singname, songSubTitle);
        remoteViews.setTextViewText(R.id.tv_nofitication_singer, songTitle);
        remoteViews.setImageViewBitmap(R.id.iv_notification_logo, bitmap);
        if (playPause == 0) {
            //展示播放
            remoteViews.setImageViewResource(R.id.iv_nofitication_kzhi_play, R.drawable.icon_hp_play);
        } else {
            //播放器展示的状态为播放  所以展示的操作按钮图标为暂停
            remoteViews.setImageViewResource(R.id.iv_nofitication_kzhi_play, R.drawable.icon_hp_pause);
        }
        // contentView is set before the click intents are attached, which is fine because both
        // refer to the same RemoteViews object.
        notification.contentView = remoteViews;
        if (playPause == 0) {

            // 点播放的时候发送一个播放的广播
            final Intent broadcastIntent = new Intent("play");
            if (activity != null) {
                // Post-incrementing gives each PendingIntent a new request code, three per call,
                // so each call creates new intents rather than updating earlier ones under
                // FLAG_UPDATE_CURRENT.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), pendingIntentCode++, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_play, pendingIntent);
            }
        } else {
            //发送的是暂停的操作
            final Intent broadcastIntent = new Intent("pause");
            if (activity != null) {
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), pendingIntentCode++, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_play, pendingIntent);
            }
        }
        // 点上一首
        final Intent previousIntent = new Intent("before");
        if (activity != null) {
            PendingIntent previousPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), pendingIntentCode++, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_last, previousPendingIntent);
        }
        // 点下一首
        final Intent nextIntent = new Intent("next");
        if (activity != null) {
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), pendingIntentCode++, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_nofitication_kzhi_next, nextPendingIntent);
        }
        //点击通知栏删除事件 发送清楚按钮的广播
        final Intent cancelIntent = new Intent("cancel");
        if (activity != null) {
            // The delete intent always uses request code 0 and can fire once.
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
            notification.deleteIntent = cancelPendingIntent;
        }

        // For this brand the flags field is assigned, not combined, so it becomes exactly
        // FLAG_ONGOING_EVENT and the notification stays until cancelled; on other devices the
        // reused Notification keeps its previous flags.
        if ("OPPO".equals(UserSession.getInstance(activity).getBrand())) {
            notification.flags = Notification.FLAG_ONGOING_EVENT;
        }
        notification.priority = Notification.PRIORITY_MAX;
        app.getNotificationManager().notify(1, notification);

    }

    /**
     * A failed send is only logged; the five-second timeout still produces a fallback reply.
     */
    @Override
    public void onError(Throwable throwable) {
        LogUtil.info("消息发送失败");
    }

    @Override
    public void onUserIdFetched(AccountCreate account) {

    }

    /**
     * A failed player call clears both playing flags, shows the play icon, sends code 5 and
     * redraws the notification with the play icon on the shared thread pool.
     */
    @Override
    public void onMusicError(final Throwable throwable) {
        LogUtil.info("播放器接口调用失败：" + throwable);
        musicPlayingFlag = false;
        musicPlaying = musicPlayingFlag;
        playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);

        startMusicService(5, playCategory, "", "", 0, true);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = downloadBitmap(imageUrl);
                showNotification(songTitle, songSubTitle, bitmap, 0);
            }
        });
    }

    /**
     * 打断当前播报
     */
    public void stopSpeech() {
        // Does the same clean-up as onPause, callable from outside: cancel the current toast, stop
        // speech and unregister the touch listener. Queued texts stay in ttsQueue.
        if (cacheHelper != null) {
            Toast toast = cacheHelper.getToast();
            if (toast != null) {
                toast.cancel();
            }
        }

        LogUtil.info("执行清除语音播报以及暂停语音播报TTS");
        if (ttsPlayer != null) {
            ttsPlayer.stop();
        }
        if (activity != null) {
            ((NewTabMainActivity) activity).removeTouchListener(touchListener);
        }
    }

    @Override
    public void onResult(ProfileInfo result) {

    }

    /**
     * The send result is only logged.
     */
    @Override
    public void onMessageSent(StatusWithUrl statusWithUrl) {
        LogUtil.info("消息发送后的结果回调：" + new Gson().toJson(statusWithUrl));
    }

    /**
     * Handles a next-track reply like onPreviousTrack, but success also resets errorCount to 0,
     * which switches onMusicPlayError and onMusicPlayed back to type argument 0.
     */
    @Override
    public void onNextTrack(MusicNextOrBefore musicNext) {
        LogUtil.info("服务器拿到的下一首的的信息" + new Gson().toJson(musicNext));
        if ("success".equals(musicNext.getStatus())) {
            paused = false;
            errorCount = 0;
            currentUrl = musicNext.getUrl();
            imageUrl = musicNext.getImage_url();
            songTitle = musicNext.getTitle();
            songSubTitle = musicNext.getSub_title();
            if (currentUrl != null) {
                if (playerShowing) {
                    //控制器集成音乐播放的名称
                    if (songTitle != null && (!"null".equals(songTitle))) {
                        if (songSubTitle != null && (!"".equals(songSubTitle))) {
                            musicNameText.setText("当前播放：" + songTitle + "-" + songSubTitle);
                            LogUtil.info("得到的text view的值：" + (musicNameText.getText().toString().trim()));
                        } else {
                            musicNameText.setText("当前播放：" + songTitle);
                        }
                        // invalidate forces the marquee text to redraw with the new title.
                        musicNameText.invalidate();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = downloadBitmap(imageUrl);
                            showNotification(songTitle, songSubTitle, bitmap, 1);
                        }
                    }).start();
                    startMusicService(4, "内容", "", currentUrl, 0, true);
                    playPauseIcon.setImageResource(R.drawable.icon_musicbar_pause);

                    if (profile != null) {
                        StatusReport report = new StatusReport();
                        report.setUrl(null);
                        if (musicPlaying) {
                            report.setDevice_status("on");
                        } else {
                            report.setDevice_status("off");
                        }
                        report.setPosition(0);
                        statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), report);
                    }
                }

            } else {
                startMusicService(5, "内容", "", "", 0, true);
            }
        }
    }

    /**
     * Speaks only when the profile allows voice; while the engine is busy the raw text goes to
     * ttsQueue, and the finish handlers strip underscores when they take it. If audio counts as
     * playing and the player is shown, the track first gets code 2 and the play icon. Any
     * exception, such as a missing profile, is printed and the text dropped.
     */
    public void speak(final String ttsText) {
        LogUtil.info("播放器是否被使用：" + musicPlaying + "当前播放的类型：" + currentAssortment);
        if (musicPlaying) {
            if (playerShowing) {
                LogUtil.debug("TTS和音乐播放的处理");
                startMusicService(2, "内容", "", currentUrl, 0, true);
                playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);
                try {
                    if (app.getProfile().is_play_voice()) {
                        if (!ttsPlayer.isSpeaking()) {
                            String finalString = ttsText.replaceAll("_", "");
                            ttsPlayer.speak(finalString);
                        } else {
                            ttsQueue.add(ttsText);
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
                            String finalString = ttsText.replaceAll("_", "");
                            ttsPlayer.speak(finalString);
                        } else {
                            ttsQueue.add(ttsText);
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
                        String finalString = ttsText.replaceAll("_", "");
                        ttsPlayer.speak(finalString);
                    } else {
                        ttsQueue.add(ttsText);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * errorCount counts next-track failures and is reset only by a successful next-track reply.
     * From the fifth failure on, playback is paused, or stopped when no URL is known, and the
     * notification shows play.
     */
    @Override
    public void onNextTrackError(Throwable e) {
        // Both playing flags are cleared on every failure, before the count is checked, so
        // failures one to four still turn the play state off without touching the service.
        musicPlayingFlag = false;
        musicPlaying = musicPlayingFlag;

        errorCount++;
        if (errorCount >= 5) {
            LogUtil.debug("音乐播放下一首调用失败5次以上：" + errorCount);
            musicPlaying = false;
            playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);
            if (currentUrl != null) {
                startMusicService(2, playCategory, "", currentUrl, 0, true);
            } else {
                startMusicService(5, playCategory, "", "", 0, true);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = downloadBitmap(imageUrl);

                    showNotification(songTitle, songSubTitle, bitmap, 0);
                }
            }).start();
            musicPlayingFlag = false;
            canPause = false;
        }

    }

    /**
     * @param url 通知栏展示的图片地址
     * @return
     */
    public Bitmap downloadBitmap(String url) {
        // Does blocking network I/O, so every caller here runs it on a worker thread. Any failure,
        // such as a null or malformed URL, a non-HTTP connection failing the cast or a network
        // error, returns null, and showNotification then sets a null image. When the server
        // reports a length, the buffer is sized to it.
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream bis = null;
        try {

            URL mUrl = new URL(url);
            URLConnection conn = mUrl.openConnection();

            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            in = conn.getInputStream();
            bis = length > 0 ? new BufferedInputStream(in, length) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * On success starts the returned URL with code 1 at the saved position and reports that URL
     * and position, or sends code 5 when no URL came. The player popup, pause icon, title and
     * notification are updated in both cases. For example playPosition "30" starts and reports at
     * 30.
     */
    @Override
    public void onContentLoaded(MusicNextOrBefore musicNext) {
        LogUtil.info("向后台拉取的播放信息" + new Gson().toJson(musicNext));
        String status = musicNext.getStatus();
        // When set, playPosition must parse as an int here; unset or null, playback starts at 0.
        if ("success".equals(status)) {
            paused = false;
            int startPosition = playPosition != null ? Integer.parseInt(playPosition) : 0;
            currentUrl = musicNext.getUrl();
            imageUrl = musicNext.getImage_url();
            songTitle = musicNext.getTitle();
            songSubTitle = musicNext.getSub_title();
            if (currentUrl != null) {
                startMusicService(1, playCategory, "", currentUrl, startPosition, true);
                if (profile != null) {
                    StatusReport report = new StatusReport();
                    report.setUrl(currentUrl);
                    if (musicPlaying) {
                        report.setDevice_status("on");
                    } else {
                        report.setDevice_status("off");
                    }
                    report.setPosition(startPosition);
                    statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), report);
                }
            } else {
                startMusicService(5, playCategory, "", "", startPosition, true);
            }


            // The popup is shown even when no URL came back, so the player can appear with nothing
            // playing.
            showPlayerPopup();
            playPauseIcon.setImageResource(R.drawable.icon_musicbar_pause);

            if (songTitle != null && (!"null".equals(songTitle))) {
                if (songSubTitle != null && (!"".equals(songSubTitle))) {
                    musicNameText.setText("当前播放：" + songTitle + "-" + songSubTitle);
                } else {
                    musicNameText.setText("当前播放：" + songTitle);
                }
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    showNotification(songTitle, songSubTitle, bitmap, 1);
                }
            }).start();

        }
    }


    /**
     * The context must be an Activity; later code casts it further to NewTabMainActivity or
     * MicroBaseActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    /**
     * Text from the input banner is sent to the server and appended as a user bubble, and the list
     * scrolls to the end. Without a profile the bubble is still added but nothing is sent and the
     * speaking flag is not set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerInputMessageEvent(StringEvent event) {
        String str = event.getValue();
        if (profile != null && app != null) {
            profileUpdatePresenter.sendMessage(profile, app.getLocationX(), app.getLocationY(), str);
            ttsPlayer.setSpeaking(true);
        }

        MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
        chatMessages.setChatmessage(str);
        chatMessages.setCreate_time("" + System.currentTimeMillis());

        MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
        if (app != null) {
            chatList = app.getMainChatMessages();
        }

        if (chatAdapter != null) {
            //去重数据源
            chatAdapter.updateMessages(dedupeMessages(chatList));
            msgList.setSelection(chatAdapter.getCount());
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Registers with EventBus first, then builds every presenter with this fragment as callback
     * target; profile is assigned only here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info("FragmentMsglist + onCreate");
        //注册事件
        EventBus.getDefault().register(this);

        messagePresenter = new MessagePresenter(this);
        arrivalConfirmer = new LogoutPresenter(this);
        messagesPresenter = new MessagesPresenter(this);
        messagesListPresenter = new MessagesListPresenter(this);
        loginPresenter = new LoginPresenter(this);
        feedbackPresenter = new ProfileFragmentPresenter(this);
        profileActivityPresenter = new ProfileActivityPresenter(this);
        otherIdBindPresenter = new OtherIdBindPresenter(this);
        musicPreviousPresenter = new MusicPreviousPresenter(this);
        musicSeekPresenter = new MusicSeekPresenter(this);
        musicNextPresenter = new MusicNextPresenter(this);
        continuePlayer = new MusicResumePresenter(this);
        statusReporter = new MusicPlayPresenter(this);

        profileUpdatePresenter = new ProfileUpdatePresenter(this);
        sceneUserConfigPresenter = new SceneUserConfigPresenter(this);

        tokenPresenter = new TokenPresenter(this);

        profilePresenter = new ProfilePresenter(this);

        app = MainApplication.getInstance();
        profile = app.getProfile();
        deviceCommandHelper = new MessageDispatcher();
        ttsPlayer = new VoicePlayer(activity);
        // ttsQueue is static, so each onCreate replaces the list seen by every instance, and texts
        // queued before are lost.
        ttsQueue = new ArrayList<>();
        noticeQueue = new ArrayList<>();

    }

    /**
     * Inflates the fragment layout and runs initViews, then inflates the player and history header
     * views with the activity's inflater and looks up their controls; these two views are shown in
     * PopupWindows rather than inside the fragment layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.info("FragmentMsglist + onCreateView");

        rootView = inflater.inflate(R.layout.fragment_msg, container, false);
        initViews();


        if (activity != null) {
            ((NewTabMainActivity) activity).addTouchListener(touchListener);
        }
        if (activity != null) {
            LayoutInflater activityInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // playerView is inflated only while no notification view has been built; the lookups
            // below assume it exists.
            if (remoteViews == null) {
                playerView = activityInflater.inflate(R.layout.music_player, null);
            }
        }


        if (activity != null) {
            LayoutInflater activityInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headView = activityInflater.inflate(R.layout.frament_msglist_head, null);
        }
        loadingImage = (ImageView) headView.findViewById(R.id.img_loading);

        closeButton = (ImageView) playerView.findViewById(R.id.icon_close_player);
        nextButton = (ImageView) playerView.findViewById(R.id.icon_next);
        playPauseIcon = (ImageView) playerView.findViewById(R.id.icon_play_or_no);

        musicNameText = (MarqueeText) playerView.findViewById(R.id.tv_music_name);

        return rootView;
    }

    /**
     * Unregisters from EventBus and removes the pending tasks of all six handlers so none runs
     * after destruction, then releases the speech engine.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        pollHandler.removeCallbacks(pollTask);
        keepAliveHandler.removeCallbacks(keepAliveTask);
        noticeHandler.removeCallbacks(noticeTask);
        timeoutHandler.removeCallbacks(timeoutTask);
        resumeHandler.removeCallbacks(resumeTask);
        messageHandler.removeCallbacks(messageTask);
        if (ttsPlayer != null) {
            ttsPlayer.release();
        }
        LogUtil.info("FragmentMsglist + onDestroy");
        super.onDestroy();
    }

    /**
     * Touch type 0 halts current audio: a "内容" track gets code 2 (or 5 with no URL) and the play
     * icon, any other category gets code 5. Other touch types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInoutBtnTouch(InputBtnTouchEvent btnTouchType) {
        int touchType = btnTouchType.getTouchModel();
        if (touchType == 0) {
            LogUtil.info("当前播放的类型：" + currentAssortment);
            if ("内容".equals(currentAssortment)) {
                if (currentUrl != null) {
                    startMusicService(2, playCategory, "", currentUrl, 0, true);
                } else {
                    startMusicService(5, playCategory, "", "", 0, true);
                }
                playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);

            } else {
                if (currentUrl != null) {
                    startMusicService(5, playCategory, "", currentUrl, 0, true);

                } else {
                    startMusicService(5, playCategory, "", "", 0, true);
                }
            }
        }
    }

    /**
     * 当用户点击输入按钮的时候取消通知的播放
     *
     * @param changeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputButtonPressed(ChangeEvent changeEvent) {
        // Switching to voice input stops speech, discards queued texts and cancels the pending
        // noticeTask, so a running notice clip is not followed by the next queued one.
        boolean isVoiceInputModel = changeEvent.isChanged();
        if (isVoiceInputModel) {
            LogUtil.info("输入按钮被按下");
            ttsPlayer.stop();
            ttsQueue.clear();
            noticeHandler.removeCallbacks(noticeTask);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSendEvent(MessageSendEvent event) {
        // 启动超时逻辑检测
        timeoutHandler.removeCallbacks(timeoutTask);
        LogUtil.debug("开启5秒超时逻辑检测" + System.currentTimeMillis());
        // Removing first keeps a single pending timer, so only the latest send is timed.
        timeoutHandler.postDelayed(timeoutTask, 5 * 1000);
    }

    /**
     * A ProgressEvent of 0 restarts polling at its 500 ms step and scrolls to the last row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgGetEvent(ProgressEvent event) {
        int type = event.getProgress();
        if (type == 0) {
            pollCount = 0;
            pollHandler.removeCallbacks(pollTask);
            pollHandler.post(pollTask);
            if (chatAdapter != null) {
                msgList.setSelection(chatAdapter.getCount() - 1);
            }
        }
    }


    /**
     * A CountEvent of 0 re-reads the shared list before refreshing; any value refreshes the
     * adapter and scrolls to the last row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgRefreshEvent(CountEvent countEvent) {
        int whoSend = countEvent.getCount();
        if (whoSend == 0) {
            //获取自己发送的信息
            chatList = app.getMainChatMessages();
        }
        if (chatAdapter != null) {
            LogUtil.debug("刷新列表，滚动到底部");
            chatAdapter.updateMessages(dedupeMessages(chatList));
            msgList.setSelection(chatAdapter.getCount() - 1);
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicCanPauseEvent(LoadingEvent event) {
        LogUtil.debug("接收到是否可以暂停音乐的回调" + event.isLoading());
        canPause = event.isLoading();
    }

    /**
     * A ConnectionEvent of true hides the player; playerShowing is cleared only when the popup
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicCloseEvent(ConnectionEvent event) {
        boolean isStop = event.isConnected();
        if (isStop) {
            if (playerPopup != null) {
                playerPopup.dismiss();
                playerShowing = false;
            }
        }
    }

    /**
     * A SuccessEvent of true is handled as a failed pause call: both flags are cleared, code 5 is
     * sent and the play icon is shown in the player and the notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicInterfaceErrorEvent(SuccessEvent event) {
        boolean isError = event.isSuccess();
        if (isError) {
            LogUtil.info("暂停接口调用失败");
            musicPlayingFlag = false;
            musicPlaying = musicPlayingFlag;
            playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);

            startMusicService(5, playCategory, "", "", 0, true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    showNotification(songTitle, songSubTitle, bitmap, 0);
                }
            }).start();

        }
    }


    /**
     * An ErrorEvent of true sets paused so automatic resumes stop, sends code 2 for a known URL or
     * code 5 otherwise, and shows the play icon; musicPlaying is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPauseEvent(ErrorEvent event) {
        boolean isPause = event.isError();
        if (isPause) {
            paused = true;
            if (currentUrl != null) {
                startMusicService(2, "内容", "", currentUrl, 0, true);
            } else {
                startMusicService(5, "内容", "", "", 0, true);
            }

            if (playPauseIcon != null) {
                playPauseIcon.setImageResource(R.drawable.icon_musicbar_play);
            }
            musicPlayingFlag = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    showNotification(songTitle, songSubTitle, bitmap, 0);
                }
            }).start();

        }
    }

    /**
     * 音乐播放出错时在有网络的情况下切换歌曲
     *
     * @param stopPlaying
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayError(MusicPlayErrorEvent stopPlaying) {
        // The event's flag is also kept in musicError, which stops onMusicPlayed from acting while
        // it is true.
        musicError = stopPlaying.isMusicError();
        // A skip is requested only when there is a network and a profile. The type argument
        // becomes 1 once any skip has failed, 0 otherwise.
        if (musicError && NetworkUtil.isNetworkAvailable() && profile != null) {
            if (errorCount >= 1) {
                musicSeekPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 1);
            } else {
                musicSeekPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 0);
            }
            canPause = false;
        }

    }

    /**
     * A CancelEvent of true asks the server for the previous track when a profile exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayLastEvent(CancelEvent isLast) {
        boolean last = isLast.isCancelled();
        if (last && profile != null) {
            musicNextPresenter.requestPrevious(profile, UserSession.getInstance().getDeviceId());
            canPause = false;
        }
    }

    /**
     * A FinishEvent of true asks for the next track with type argument 1 when a profile exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayNextEvent(FinishEvent finishEvent) {
        LogUtil.debug("通知栏传递过来的下一首事件");
        boolean isNext = finishEvent.isFinished();
        if (isNext && profile != null) {
            musicSeekPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 1);
            canPause = false;
        }
    }

    /**
     * 音乐播放完成后上报状态并播放下一首
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayed(MusicPlayOverEvent event) {
        // A finished track reports position 100 with no URL, then requests the next track with
        // type 1 after an earlier failed skip and 0 otherwise; nothing happens while musicError is
        // set.
        if (event.isPlayOver() && !musicError) {
            if (profile != null) {
                StatusReport report = new StatusReport();
                report.setUrl(null);
                if (musicPlaying) {
                    report.setDevice_status("on");
                } else {
                    report.setDevice_status("off");
                }
                report.setPosition(100);
                statusReporter.reportStatus(profile, UserSession.getInstance().getDeviceId(), report);
            }
            if (profile != null) {
                if (errorCount >= 1) {
                    musicSeekPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 1);
                } else {
                    musicSeekPresenter.requestNext(profile, UserSession.getInstance().getDeviceId(), 0);
                }
            }
        }
    }

    /**
     * A ShowEvent of true clears paused; with a profile it also shows the pause icon, asks the
     * server to resume and sets musicPlayingFlag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicResumeEvent(ShowEvent event) {
        boolean isResume = event.isShown();
        if (isResume) {
            paused = false;
            if (profile != null) {
                LogUtil.info("通知栏控制的继续播放");

                if (playPauseIcon != null) {
                    playPauseIcon.setImageResource(R.drawable.icon_musicbar_pause);
                }
                continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
                musicPlayingFlag = true;
            }
        }
    }

    /**
     * 通知类音频播放完成的回调监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoticePlayOver(HideEvent event) {
        // The HideEvent value becomes noticePlaying. When true, the next queued notice is handled
        // as in noticeTask, except that a long notice starts without scheduling noticeTask; with
        // an empty queue the first queued text is spoken.
        LogUtil.info("通知类音频播放完成****************************************************************************");
        noticePlaying = event.isHidden();
        if (noticePlaying) {
            if (noticeQueue.size() > 0) {
                Messages message = noticeQueue.get(0);
                String playCate = message.getMessage_body().getSlots().get播放类别();
                String loopTime = message.getMessage_body().getSlots().get循环秒数();
                String url = message.getMessage_body().getSlots().getUrl();
                String speech = message.getMessage_body().getSlots().getSpeech();

                int loop = Integer.parseInt(loopTime);

                if (loop < 10) {
                    if (speech != null && !"".equals(speech)) {
                        speak(speech);
                    }
                    noticeQueue.remove(0);
                    noticeHandler.post(noticeTask);
                } else {
                    if (speech != null && !"".equals(speech)) {
                        speak(speech);
                    }
                    noticePlaying = false;
                    startMusicService(1, playCate, loopTime, url, 0, false);
                    noticeReady = true;
                    noticeQueue.remove(0);
                }
            } else {
                LogUtil.info("通知类音频播放完成回调");
                if (ttsQueue.size() > 0) {
                    //播放完成之后如果有其他需要合成的
                    String finalString = ttsQueue.get(0).replaceAll("_", "");
                    ttsPlayer.speak(finalString);
                    ttsQueue.remove(0);
                }
            }

        }
    }


    /**
     * Cancels the current toast, stops speech and unregisters the touch listener; cacheHelper must
     * already exist, which initViews ensures when an activity is attached. Queued texts stay, and
     * onResume speaks the first one.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info("FragmentMsglist + onPause");

        Toast toast = cacheHelper.getToast();
        if (toast != null) {
            toast.cancel();
        }
        LogUtil.info("执行清除语音播报以及暂停语音播报TTS");
        ttsPlayer.stop();
        if (activity != null) {
            ((NewTabMainActivity) activity).removeTouchListener(touchListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerOver(ResultEvent event) {
        if (event.isResult() && profile != null && playerShowing) {
        }
    }

    /**
     * Restarts polling at pollCount 0 and the keep-alive loop, removing pending posts first so
     * each loop runs once. With a profile it loads the latest 20 messages with a trailing 0 and
     * checks login; offline it shows a toast; finally it speaks one queued text.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("FragmentMsglist + onResume");
        pollCount = 0;
        LogUtil.debug("页面重新可见的时候fragment里面的轮询handler：" + pollHandler + "轮询任务task：" + pollTask);
        pollHandler.removeCallbacks(pollTask);
        keepAliveHandler.removeCallbacks(keepAliveTask);
        pollHandler.post(pollTask);
        keepAliveHandler.post(keepAliveTask);
        if (profile != null) {
            LogUtil.info("页面可见的时候获取最近的20条消息");
            String create_time = "" + System.currentTimeMillis();
            messagesPresenter.loadMessages(profile, 20, create_time, "B", 0);
        }
        if (profile != null) {

            loginPresenter.checkLoginStatus(profile);
        }

        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        if (!networkAvailable) {
            if (cacheHelper != null) {
                if (activity != null) {
                    cacheHelper.showNoNetwork(activity);
                }
            } else {
                if (activity != null) {
                    cacheHelper = new ToastPresenter(activity);
                    cacheHelper.showNoNetwork(activity);
                }

            }
        }

        LogUtil.info("页面重新可见的时候TTS播报的集合中的语音合成数量: " + ttsQueue.size());
        if (ttsQueue != null && ttsQueue.size() > 0 && ttsPlayer != null) {
            String text = ttsQueue.get(0).replaceAll("_", "");
            ttsPlayer.speak(text);
            ttsQueue.remove(0);
        }
    }

    /**
     * A stopped utterance drops the newest pending message, not the head, and frees messageTask
     * through ttsIdle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTtsStopEvent(TTSStopEvent event) {
        LogUtil.info("tts被停止" + pendingMessages.size());
        boolean stopTts = event.isTtsStop();
        if (stopTts) {
            if (pendingMessages.size() > 0) {
                pendingMessages.remove(pendingMessages.size() - 1);
            }
            ttsIdle = true;
        }

    }

    /**
     * 合成结束回调
     *
     * @param finish
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceFinish(SelectionEvent finish) {
        // In the "内容" category, or while no audio counts as playing, the next queued text is
        // spoken. Once the queue is empty, a shown and playing "内容" track is resumed from the
        // server when ttsMode is 1. A notice held back with noticeReady false is then started from
        // noticeQueue.
        voiceFinished = finish.isSelected();
        if (voiceFinished) {
            if ("内容".equals(playCategory)) {
                LogUtil.info("播报完成" + ttsQueue.size());
                if (ttsQueue.size() > 0) {
                    //播放完成之后如果有其他需要合成的
                    String finalString = ttsQueue.get(0).replaceAll("_", "");
                    ttsPlayer.speak(finalString);
                    ttsQueue.remove(0);
                }
            } else {
                if (!musicPlaying) {
                    LogUtil.info("播报完成" + ttsQueue.size());
                    if (ttsQueue.size() > 0) {
                        //播放完成之后如果有其他需要合成的
                        String finalString = ttsQueue.get(0).replaceAll("_", "");
                        ttsPlayer.speak(finalString);
                        ttsQueue.remove(0);
                    }
                }
            }

            ttsIdle = true;
        }

        if (ttsQueue.size() == 0) {
            // 只有当播放器没有语音合成的时候才开始恢复音频播放
            if (profile != null) {
                LogUtil.debug("tts语音播报成功或者失败之后的播放器记录的状态" + musicPlaying + "--------当前播放的音频类型----" + currentAssortment);
                if ("内容".equals(currentAssortment)) {
                    if (playerShowing) {
                        if (musicPlaying) {
                            if (ttsMode == 1) {
                                LogUtil.info("TTs播放完成的继续播放");
                                continuePlayer.requestResume(profile, UserSession.getInstance().getDeviceId());
                                ttsMode = 1;
                            }
                        }
                    }
                }
            }
        }

        if (voiceFinished) {
            // Only notices that waited for speech (noticeReady false) start here, and only once
            // some notice URL has been seen; the queue head's own URL and loop value are used.
            // Loop "15" starts the clip and posts noticeTask after 15000 ms, while "8" only speaks
            // and posts noticeTask at once.
            if (!noticeReady) {
                if (noticeUrl != null && (!"".equals(noticeUrl))) {
                    LogUtil.info("------------------------------------------------2222222" + "通知播放的url：" + noticeUrl + "-------------循环秒数：" + noticeLoopSeconds);
                    noticePlaying = false;
                    if (noticeQueue.size() > 0) {

                        Messages message = noticeQueue.get(0);
                        String playCate = message.getMessage_body().getSlots().get播放类别();
                        String loopTime = message.getMessage_body().getSlots().get循环秒数();
                        String url = message.getMessage_body().getSlots().getUrl();
                        String speech = message.getMessage_body().getSlots().getSpeech();

                        int loop = Integer.parseInt(loopTime);
                        if (loop < 10) {
                            if (speech != null && !"".equals(speech)) {
                                speak(speech);
                            }
                            noticeQueue.remove(0);
                            noticeHandler.post(noticeTask);
                        } else {
                            if (speech != null && !"".equals(speech)) {
                                speak(speech);
                            }
                            noticePlaying = false;
                            startMusicService(1, playCate, loopTime, url, 0, false);
                            int loopSeconds = Integer.parseInt(loopTime);
                            LogUtil.debug("TTS播放完成开始播放通知音频" + loopSeconds * 1000);
                            noticeHandler.postDelayed(noticeTask, loopSeconds * 1000);
                            noticeReady = true;
                            noticeQueue.remove(0);
                        }
                    }
                }
            }
        }

    }


}
