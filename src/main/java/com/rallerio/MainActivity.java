/*
 * Runs the main chat screen: typed or spoken queries go to the server through presenter objects,
 * and replies are pulled back by a self-rescheduling poll task whose delay grows with each
 * attempt. Replies reach onMessage, which acknowledges them, stores new ones in the greenDAO
 * message table, appends them to the chat list kept by MainApplication and speaks the collected
 * speech when voice playback is on. onCreate fixes the setup order: views are bound before the
 * list and listeners, and the optional location task is created before its permission check starts
 * it. The screen also builds screenshot shares through the WeChat SDK, starts a floating-window
 * service, listens for speech broadcasts and starts device scans. Permission and activity results
 * come back through numbered request codes.
 */
package com.rallerio;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.bean.ChatMessage;
import com.rallerio.bean.MainChatMessage;
import com.rallerio.bean.MessageBody;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Messages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.bean.YeelightDeviceBean;
import com.rallerio.bean.YeelightStripeIpAndPortBean;
import com.rallerio.bean.mainchat.RecyclerItemClickListener;
import com.rallerio.presenter.LogoutPresenter;
import com.rallerio.presenter.MessagePresenter;
import com.rallerio.presenter.ProfileUpdatePresenter;
import com.rallerio.presenter.UploadPresenter;
import com.rallerio.feature.floatWindow.service.FloatWindowService;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.MessageDao;
import com.rallerio.model.callback.YeelightDeviceCallback;
import com.rallerio.model.deviceControl.yeelight.DeviceControlManager;
import com.rallerio.model.deviceControl.blControl.DeviceCommander.BlControlScanTask;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.setting.recognition.VoiceRecognizer;
import com.rallerio.setting.util.ApiManager;
import com.rallerio.setting.util.BitmapUtils;
import com.rallerio.setting.util.DateUtil;
import com.rallerio.setting.util.LocationTask;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.MessageDispatcher;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.setting.util.ViewUtil;
import com.rallerio.view.Activity.AboutFitmeActivity;
import com.rallerio.view.Activity.AboutMeActivity;
import com.rallerio.view.Activity.CaptureActivity;
import com.rallerio.view.Activity.QRCodeResultActivity;
import com.rallerio.view.Activity.SetActivity;
import com.rallerio.view.Activity.WordInputActivity;
import com.rallerio.view.Activity.impl.MessageCallback;
import com.rallerio.view.Activity.impl.MessageStatusCallback;
import com.rallerio.view.Activity.impl.StatusUrlCallback;
import com.rallerio.view.Activity.loudspeaker.LSpeakerListActivity;
import com.rallerio.view.Activity.smartDevices.DeviceManagerActivity;
import com.rallerio.view.adapter.ChatMessageAdapter;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every presenter and the VoiceRecognizer is constructed with this activity as its argument, so
 * their results come back through the callback methods implemented further down rather than
 * through return values.
 */
public class MainActivity extends AppCompatActivity
        implements MessageCallback, StatusUrlCallback, MessageStatusCallback {

    /**
     * List the adapter is built on. It is assigned once in onCreate from app.getMainChatMessages,
     * and later code appends through that getter. Appended entries therefore show up here only
     * while the getter keeps returning the same list object.
     */
    private List<MainChatMessage> chatMessages;
    private RecyclerView chatList;
    private RelativeLayout bottomLayout;
    private DrawerLayout drawerLayout;
    public ChatMessageAdapter chatAdapter;
    private TextView versionText, titleText;
    private SwitchButton voiceSwitch;
    private RelativeLayout headerLayout, tipLayout;
    private Button voiceButton;
    private ProfileInfo profileInfo;
    private TextView testTimeText;
    private ImageView shareIcon, menuIcon;
    private PopupWindow pictureWindow = null;
    private VoicePlayer ttsPlayer;
    /**
     * A second profile copy, loaded in initViews. The voice switch edits and saves this copy,
     * while every server request passes profileInfo instead.
     */
    private ProfileInfo profile;
    private LogoutPresenter messageAcker;
    private ProfileUpdatePresenter textQuerySender;   //用户文本交互或点击提交用户交互
    /**
     * Filled by onDeviceList, keyed by the trimmed device id. A repeated id replaces the earlier
     * entry.
     */
    private Map<String, YeelightStripeIpAndPortBean> yeelightDevices;
    private VoiceRecognizer voiceController;    //语音识别控制器
    private AnimationDrawable micAnimation;
    /**
     * Set by the long-click handler and cleared on the following ACTION_UP. The touch listener
     * stops the recognizer only when this flag is set, so a plain tap never calls
     * voiceController.stop().
     */
    private boolean isRecording;
    private BroadcastReceiver actionReceiver;
    private Intent actionIntent;
    private Intent floatServiceIntent;
    private MainApplication app;
    private UploadPresenter imageUploader;        //微信分享上传图片
    private MessageDispatcher messageDispatcher = new MessageDispatcher();
    private TextView mainToText;
    /**
     * Number of polls since the last reset; pollTask uses it to pick the next delay. It is set
     * back to 0 when onMessageSent reports success and when onArrivalConfirmed gets a success
     * status.
     */
    private int pollCount;
    private final int retryLimit = 2;
    private ObjectAnimator shareSlideIn;
    private AlphaAnimation fadeOutDelayed, fadeInQuick, fadeOutSlow, fadeInMedium, fadeOutMedium;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, which
     * is the main thread, so pollTask and its server calls are scheduled there.
     */
    private Handler pollHandler = new Handler();
    private MessagePresenter pollingRequester;//get 拉取服务端返回
    //轮询获取服务器返回数据，轮询次数越多间隔越长
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.info("task______________________________nowTime:" + pollCount);

            // The count is tested before it is incremented. Runs with counts 0 to 10 (11 requests)
            // wait 300 ms before the next run, 11 to 17 (7 requests) wait 1 s, 18 to 50 (33
            // requests) wait 3 s, and every later run waits 10 s. That gives about 3.3 + 7 + 99 =
            // 109 seconds before the 10-second rhythm starts. Every branch sends the same request,
            // and the chain only ends through pollHandler.removeCallbacks.
            if (pollCount <= 10) {
                pollingRequester.loadMessage(profileInfo, 1);
                pollCount++;
                pollHandler.postDelayed(this, 300);
            } else if (pollCount > 10 && pollCount <= 17) {
                pollingRequester.loadMessage(profileInfo, 1);
                pollCount++;
                pollHandler.postDelayed(this, 1000);
            } else if (pollCount > 17 && pollCount <= 50) {
                pollingRequester.loadMessage(profileInfo, 1);
                pollCount++;
                pollHandler.postDelayed(this, 3000);
            } else {
                pollingRequester.loadMessage(profileInfo, 1);
                pollCount++;
                pollHandler.postDelayed(this, 10000);
            }
        }
    };
    /**
     * Measured natural height of the share sheet. It is used both as the dialog window height and
     * as the distance of the slide-in and slide-out animations.
     */
    private int shareViewHeight;
    private View shareView;    //带二维码的分享视图
    /**
     * Chooses the caption in showShareDialog and the crop ratio in captureScreen. While it holds
     * the empty string, the share icon does nothing.
     */
    private String shareType = "";
    private View shareDialogView;
    /**
     * Created on the first showShareDialog call and reused afterwards, so its listeners and window
     * settings are set up only once.
     */
    private Dialog shareDialog = null;
    private Dialog screenshotDialog = null;
    /**
     * Set by either share option as the merged chat capture plus QR view. It is shown in the
     * preview and uploaded or sent. shareImage recycles it, so every share goes through a fresh
     * capture.
     */
    private Bitmap screenshot;    //分享截图
    private View screenshotView;
    private ImageView shotPicImage;
    private TextView shareShotText, sendShotText;
    private ImageView cancelShareIcon, screenshotImage = null;
    private int shareScene;    //分享到朋友圈：1；分享给好友：2

    public MainActivity() {
    }

    /**
     * Each call builds a new vertical layout manager and a new adapter over the given list, then
     * jumps to the last item. Code that appends a message calls it so the newest entry is in view.
     */
    private void initChatList(List<MainChatMessage> mainChatMessages) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatAdapter = new ChatMessageAdapter(mainChatMessages, this);
        chatList.setAdapter(chatAdapter);
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    private final int defaultScene = 1;

    /**
     * Uses the private "setting" preferences and keeps an editor for the refusal path in
     * startFloatWindow. The float_window flag defaults to true, so the floating window is
     * attempted on first run. The service intent is created only here, so startFloatWindow must
     * not run before this method.
     */
    private void initSettings() {
        prefs = getSharedPreferences("setting", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        boolean isEnable = prefs.getBoolean("float_window", true);
        if (isEnable) {
            floatServiceIntent = new Intent(this, FloatWindowService.class);
            startFloatWindow();
        }
    }

    /**
     * Loads its own profile copy, binds the drawer widgets and syncs the voice switch with the
     * application profile. The switch is set before its listener is attached, so the initial sync
     * does not write the profile back. An exception from reading the profile is caught, and the
     * switch keeps its layout default.
     */
    private void initViews() {
        profile = ProfileStorage.loadProfile();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        versionText = (TextView) findViewById(R.id.text_version);
        voiceSwitch = (SwitchButton) findViewById(R.id.sb_voice);
        titleText = (TextView) findViewById(R.id.tv_title);
        // The title view is given the status bar's height, so the header content starts below the
        // translucent status bar set in onCreate.
        titleText.setHeight(ViewUtil.getStatusBarHeight(this));
        if (app != null) {
            try {
                voiceSwitch.setCheckedImmediately(app.getProfile().is_play_voice());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        voiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new choice goes into the local profile copy, replaces the application
                // profile and is persisted. Every later playback check reads
                // app.getProfile().is_play_voice(), so the change applies at once.
                profile.setIs_play_voice(isChecked);
                app.setProfile(profile);
                ProfileStorage.saveProfile(profile);
            }
        });

        showVersion();
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Shows the typed text, then, for non-empty text, sends it with the current location
     * coordinates. It records the text in both application lists and remembers it as the last
     * message. Unlike addAppMessage, it does not rebuild the chat list.
     */
    private void sendTextMessage(String message) {
        showRecognizedText(message);
        // The empty string is neither sent nor recorded; showRecognizedText has already ignored it
        // as well.
        if (!"".equals(message)) {
            textQuerySender.sendMessage(profileInfo, app.getLocationX(), app.getLocationY(), message);
            app.getChatMessages().add(new ChatMessage(1, message));
            MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
            chatMessages.setCreate_time(System.currentTimeMillis() + "");
            chatMessages.setChatmessage(message);
            // An entry with null Messages and a ChatMessages body holds the user's own text.
            // containsMessage skips such entries because they carry no server message id. The
            // create time is the current epoch milliseconds, stored both as a string and as the
            // long sort value.
            app.getMainChatMessages().add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
            MainApplication.getInstance().setLastMessage(message);
        }
    }

    private void showVersion() {
        versionText.setText("Version " + "3.1.3");
    }

    /**
     * Called with recognized speech through onRecognized. It sends the text and adds it to the
     * main list like sendTextMessage, then rebuilds the adapter so the entry shows at once. It
     * does not touch app.getChatMessages or the caption view.
     */
    private void addAppMessage(String message) {
        if (!"".equals(message)) {
            textQuerySender.sendMessage(profileInfo, app.getLocationX(), app.getLocationY(), message);
            MainChatMessage.ChatMessages appMessage = new MainChatMessage.ChatMessages();
            appMessage.setCreate_time(System.currentTimeMillis() + "");
            appMessage.setChatmessage(message);
            app.getMainChatMessages().add(new MainChatMessage(null, appMessage, System.currentTimeMillis(), "app"));
            initChatList(chatMessages);
            chatAdapter.notifyDataSetChanged();
            MainApplication.getInstance().setLastMessage(message);
        }
    }

    /**
     * The null check makes registration happen once per activity. onDestroy unregisters the
     * receiver and clears the field. The filter accepts exactly the four actions that
     * ActionReceiver tests for.
     */
    private void registerActionReceiver() {
        if (actionReceiver == null) {
            actionReceiver = new ActionReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fitme.intent.action.SHOW_WORD_FROM");
            intentFilter.addAction("fitme.intent.action.SHOW_WORD_TO");
            intentFilter.addAction("fitme.intent.action.CONTROL_DOWN");
            intentFilter.addAction("fitme.intent.action.CONTROL_UP");
            registerReceiver(actionReceiver, intentFilter);
        }
    }

    /**
     * Builds a webpage share for the URL passed in by onResult, with the launcher icon as PNG
     * thumbnail. The target follows shareScene: 1 is the timeline, 2 is a single chat, and any
     * other value leaves req.scene at the request's default. The returned boolean only reports
     * whether the request was handed to the SDK, and it is just logged.
     */
    private void shareWebpage(String url) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = "非秘，让生活因智能助理而变的更加美好!";
        mediaMessage.description = "";
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        mediaMessage.thumbData = BitmapUtils.toPngBytes(bm, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = mediaMessage;
        if (shareScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        boolean isSuccess = app.getWxApi().sendReq(req);
        LogUtil.info("isSuccess:" + isSuccess);
    }

    /**
     * Five alpha animations with fixed durations. fillAfter keeps the final alpha after an
     * animation ends, so a view faded out stays invisible until another animation runs on it. The
     * two slow fade-outs start after a 1-second offset.
     */
    private void initAnimations() {
        fadeOutDelayed = new AlphaAnimation(1.0f, 0.0f);
        fadeOutDelayed.setDuration(1000);
        fadeOutDelayed.setRepeatMode(AlphaAnimation.RESTART);
        fadeOutDelayed.setStartOffset(1000);
        fadeOutDelayed.setFillAfter(true);
        fadeInQuick = new AlphaAnimation(0.0f, 1.0f);
        fadeInQuick.setDuration(100);
        fadeInQuick.setRepeatMode(AlphaAnimation.RESTART);
        fadeInQuick.setFillAfter(true);
        fadeOutSlow = new AlphaAnimation(1.0f, 0.0f);
        fadeOutSlow.setDuration(3000);
        fadeOutSlow.setRepeatMode(AlphaAnimation.RESTART);
        fadeOutSlow.setStartOffset(1000);
        fadeOutSlow.setFillAfter(true);
        fadeInMedium = new AlphaAnimation(0.0f, 1.0f);
        fadeInMedium.setDuration(500);
        fadeInMedium.setRepeatMode(AlphaAnimation.RESTART);
        fadeInMedium.setFillAfter(true);
        fadeOutMedium = new AlphaAnimation(1.0f, 0.0f);
        fadeOutMedium.setDuration(1000);
        fadeOutMedium.setRepeatMode(AlphaAnimation.RESTART);
        fadeOutMedium.setFillAfter(true);
    }

    /**
     * Each presenter takes this activity as its callback target. They must exist before any send
     * or poll. User input is the first thing that can trigger these, and it arrives only after
     * onCreate has returned.
     */
    private void initHelpers() {
        textQuerySender = new ProfileUpdatePresenter(this);
        pollingRequester = new MessagePresenter(this);
        messageAcker = new LogoutPresenter(this);
        imageUploader = new UploadPresenter(this);
    }

    private void initProfile() {
        profileInfo = ProfileStorage.loadProfile();
    }

    /**
     * Three outcomes. If the permission is already granted, the location task starts now. If a
     * rationale is due, a dialog explains the need and asks again with code 2 when confirmed.
     * Otherwise the request is made directly with code 2. A later grant reaches case 2 of
     * onRequestPermissionsResult, which starts the same task. The caller must have set app's
     * location task first; onCreate does so before calling.
     */
    private void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            app.getLocationTask().start();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage("小秘需要您的定位信息以便提供更准确的服务")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
    }

    //录音权限检查申请
    private void requestRecordPermission() {
        // When permission is already granted, start(0) begins recognition at once. Otherwise the
        // request uses code 3, and onRequestPermissionsResult only reports a denial. After a
        // grant, recording begins on the user's next long press.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            voiceController.start(0);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.RECORD_AUDIO)) {
            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("提示")
                    .setMessage("小秘需要您的语音权限以便提供更准确的服务")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
        }
    }

    /**
     * Reads the platform status_bar_height dimension and uses it as the header's top margin. It
     * stays 0 when the resource is missing or the device runs below KitKat. For example, a
     * 72-pixel status bar pushes the header down 72 pixels, clear of the translucent bar.
     */
    private void adjustHeaderPadding() {
        int barHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            barHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0, barHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * A short click on the voice button opens text input under request code 4, which
     * onActivityResult sends on as a message. A long press starts recording instead. A tap on the
     * menu icon opens the drawer.
     */
    private void bindListeners() {
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent textInputIntent = new Intent(MainActivity.this, WordInputActivity.class);
                startActivityForResult(textInputIntent, 4);
            }
        });
        //触发长按说话的时候需要绑定监听事件
        voiceButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.info("触发长按说话按钮");
                // Recording starts only through the permission check. The drawer icon is disabled
                // for the duration of the recording. isRecording tells the touch listener that the
                // next ACTION_UP ends this recording.
                requestRecordPermission();    //检查录音权限
                menuIcon.setEnabled(false);    //点击屏蔽侧滑菜单
                isRecording = true;
                return true;
            }
        });
        // Returning false leaves every event to the button itself, so its click and long-click
        // detection still work. Every press first silences speech playback. Release ends
        // recognition, rebuilds nothing but the current view data, and restores the drawer icon
        // only after a long press.
        voiceButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.image_input_or_speak) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        ttsPlayer.setSpeaking(false);
                        ttsPlayer.stop();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && isRecording) {
                        LogUtil.info("结束长按状态");
                        chatAdapter.notifyDataSetChanged();
                        app.setLatitude(System.currentTimeMillis());
                        ttsPlayer.setSpeaking(true);
                        voiceController.stop();
                        menuIcon.setEnabled(true);    //侧滑菜单事件恢复
                        isRecording = false;
                    }

                }
                return false;
            }
        });
        // Opens the share sheet only when shareType is non-empty. Otherwise the tap is ignored.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!shareType.equals("")) {
                    showShareDialog();
                }
            }
        });
        // The position indexes chatMessages, the list the adapter was built on. The tapped entry's
        // Messages object is handed to a new MessageDispatcher for this activity.
        chatList.addOnItemTouchListener(new RecyclerItemClickListener(this, chatList, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                new MessageDispatcher().dispatch(MainActivity.this, chatMessages.get(position).getMessages());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Must run before initChatList, bindListeners and adjustHeaderPadding, which all read these
     * view fields.
     */
    private void bindViews() {
        chatList = (RecyclerView) findViewById(R.id.main_layout_rl_chatlist);
        testTimeText = (TextView) findViewById(R.id.test_time);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        menuIcon = (ImageView) findViewById(R.id.image_menu);
        voiceButton = (Button) findViewById(R.id.image_input_or_speak);
        bottomLayout = (RelativeLayout) findViewById(R.id.fl_bottom);
        mainToText = (TextView) findViewById(R.id.text_main_to);
        shareIcon = (ImageView) findViewById(R.id.image_share);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);
    }

    /**
     * Each call prepares a new off-screen QR share view captioned for the current shareType. The
     * bottom sheet is built on the first call only. The sheet is then shown and slid up from its
     * measured height to 0 over 300 ms.
     */
    private void showShareDialog() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // shareView is a field rather than a local variable. The option listeners are created only
        // once, and they must read the view inflated by the latest call. ViewUtil.layoutView sizes
        // it to the screen so it can be drawn to a bitmap without being attached to a window.
        shareView = LayoutInflater.from(this).inflate(R.layout.share_with_qr_code_taxi, null, false);
        TextView tv_content_share = (TextView) shareView.findViewById(R.id.tv_share_content);
        if (shareType.equals("call_taxi")) {
            tv_content_share.setText("小ME从不让你迟到");
        } else if (shareType.equals("arrange_travel")) {
            tv_content_share.setText("帮您选择最合适的路线");
        } else if (shareType.equals("check_weather")) {
            tv_content_share.setText("除了家人，小ME也会告诉您天冷穿衣");
        } else if (shareType.equals("book_hotel")) {
            tv_content_share.setText("为您挑选最合适的酒店");
        }
        ViewUtil.layoutView(shareView, screenWidth, screenHeight);
        // The remaining setup runs once: measuring, option listeners, window size, gravity and the
        // slide-in animator. Later calls reuse all of it.
        if (shareDialog == null) {
            shareDialog = new Dialog(this, R.style.MyDialogStyle);
            shareDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
            //调用View的measure来手动测量shareDialog的高度。
            int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            shareDialogView.measure(width, height);
            shareViewHeight = shareDialogView.getMeasuredHeight();
            TextView tv_wx_friend_cycle = (TextView) shareDialogView.findViewById(R.id.tv_wx_cycler_friend);
            TextView tv_wx_to_friend = (TextView) shareDialogView.findViewById(R.id.tv_wx_to_friend);
            TextView tv_cancel = (TextView) shareDialogView.findViewById(R.id.tv_share_cancel);
            // Dismisses the sheet, captures the chat area and merges it with the QR view into
            // screenshot. It then marks scene 1 (timeline) for the send button and opens the
            // preview.
            tv_wx_friend_cycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    //开始截图
                    Bitmap chatBitmap = captureScreen();
                    Bitmap qrCodeBitmap = ViewUtil.viewToBitmap(shareView);
                    screenshot = ViewUtil.mergeBitmaps(chatBitmap, qrCodeBitmap);
                    shareScene = 1;
                    showScreenshotDialog();

                }
            });
            // Same flow as the timeline option, but scene 2 makes the preview's send button share
            // the image straight to a chat.
            tv_wx_to_friend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                    //开始截图
                    Bitmap chatBitmap = captureScreen();
                    Bitmap qrCodeBitmap = ViewUtil.viewToBitmap(shareView);
                    screenshot = ViewUtil.mergeBitmaps(chatBitmap, qrCodeBitmap);
                    shareScene = 2;
                    showScreenshotDialog();
                }
            });
            final View finalShareDialogView = shareDialogView;
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //根据属性名称，处理对应属性值的View中的属性值
                    ObjectAnimator slideOut = ObjectAnimator.ofFloat(finalShareDialogView,
                            "translationY", 0, shareViewHeight);
                    slideOut.setDuration(300);
                    slideOut.start();//动画
                    //延时300ms，等动画结束后关闭弹窗
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            shareDialog.dismiss();
                        }
                    }, 300);
                }
            });
            shareDialog.setContentView(shareDialogView);
            shareDialog.setCanceledOnTouchOutside(true);
            shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // The window is full screen width and exactly the measured sheet height, pinned to the
            // bottom edge.
            WindowManager.LayoutParams params = shareDialog.getWindow()
                    .getAttributes();
            params.width = app.getScreenWidth();
            params.height = shareViewHeight;
            Window window = shareDialog.getWindow();
            // 显示的屏幕位置(底部)
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(params);
            // Created once and restarted on every show. Each opening therefore slides the sheet in
            // from one full sheet height below its resting place.
            shareSlideIn = ObjectAnimator.ofFloat(shareDialogView,
                    "translationY", shareViewHeight, 0);
            shareSlideIn.setDuration(300);

        }
        shareDialog.show();
        shareSlideIn.start();//动画
    }

    /**
     * The preview dialog is built once, full screen and centred. Every call refreshes the caption
     * for shareScene and the displayed screenshot, then shows the dialog.
     */
    private void showScreenshotDialog() {
        if (screenshotDialog == null) {
            screenshotDialog = new Dialog(this, R.style.MyDialogStyle);
            screenshotView = LayoutInflater.from(this).inflate(R.layout.share_screen_shot_dialog, null);
            screenshotImage = (ImageView) screenshotView.findViewById(R.id.iv_screen_shot);
            shareShotText = (TextView) screenshotView.findViewById(R.id.tv_share_shot);
            sendShotText = (TextView) screenshotView.findViewById(R.id.tv_share_screen_shot_send);
            cancelShareIcon = (ImageView) screenshotView.findViewById(R.id.iv_cancel_share);
            //添加点击图片放大图片的监听事件
            screenshotImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePictureWindow();
                }
            });
            //分享截图给朋友和分享截图给朋友圈的监听事件
            sendShotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scene 2 sends the image directly. Scene 1 uploads it first, because the
                    // timeline share is sent as a webpage link.
                    if (shareScene == 2) {    //分享给朋友
                        shareImage();
                    } else if (shareScene == 1) {    //分享到朋友圈
                        //开启上传线程
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                imageUploader.createShare(ViewUtil.bitmapToBase64(screenshot), "jpg");
                            }
                        }.start();
                    }
                    // The preview closes right away, without waiting for the upload or the SDK
                    // call.
                    screenshotDialog.dismiss();
                }
            });
            cancelShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    screenshotDialog.dismiss();
                }
            });
            screenshotDialog.setContentView(screenshotView);
            screenshotDialog.setCanceledOnTouchOutside(true);
            screenshotDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            WindowManager.LayoutParams params = screenshotDialog.getWindow()
                    .getAttributes();
            params.width = app.getScreenWidth();
            params.height = app.getScreenHeight();
            Window window = screenshotDialog.getWindow();
            // 显示的屏幕位置(中间)
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
        // The caption is refreshed on each call, because the dialog and its views are reused for
        // both scenes.
        if (shareScene == 1) {
            shareShotText.setText("分享截图到朋友圈");
        } else if (shareScene == 2) {
            shareShotText.setText("分享截图给朋友");
        }

        screenshotImage.setImageBitmap(screenshot);
        screenshotDialog.show();
    }

    //展示窗口照片
    private void togglePictureWindow() {
        // The popup is built once and then toggled. Tapping the enlarged image closes it. It is
        // anchored to screenshotView, which exists because the toggle is reachable only from the
        // preview's image.
        if (pictureWindow == null) {
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.picture_dialog, null);
            shotPicImage = (ImageView) dialogLayout.findViewById(R.id.iv_shot_pic);
            shotPicImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pictureWindow.dismiss();
                }
            });
            pictureWindow = new PopupWindow(this);
            pictureWindow.setOutsideTouchable(true);
            pictureWindow.setContentView(dialogLayout);
            pictureWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            pictureWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (pictureWindow.isShowing()) {
            pictureWindow.dismiss();
        } else {
            shotPicImage.setImageBitmap(screenshot);
            pictureWindow.showAtLocation(screenshotView, Gravity.CENTER, 0, 0);
        }
    }

    //截图
    private Bitmap captureScreen() {
        //天气和音乐等比例不同，须添加分类处理
        double scale = 0.5;
        // Worked example: a 1920-pixel-tall display, 72-pixel status bar and 150-pixel header
        // leave 1920 - 72 - 150 = 1698 rows. The default scale 0.5 keeps 849 rows, check_weather
        // (0.42) keeps 713 and query_music (0.61) keeps 1035. The crop starts just below the
        // header and spans the full width.
        if (shareType.equals("check_weather")) {
            scale = 0.42;
        } else if (shareType.equals("query_music")) {
            scale = 0.61;
        }
        View view = getWindow().getDecorView();
        // The decor view's drawing cache is a bitmap of the whole window. The top of the visible
        // display frame gives the status bar height, which is skipped together with the header.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap screenBitmap = view.getDrawingCache();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        int titleBarHeight = headerLayout.getHeight();
        int toolBarHeight = bottomLayout.getHeight();
        // 去掉标题栏
        Bitmap bitmap = Bitmap.createBitmap(screenBitmap, 0, statusBarHeight + titleBarHeight, screenWidth,
                (int) ((screenHeight - statusBarHeight - titleBarHeight) * scale));
        LogUtil.info("截图的长宽：" + screenWidth + "   :" + (int) (scale * (screenHeight - statusBarHeight - titleBarHeight)));
        // The drawing cache is released once the crop has been taken.
        view.destroyDrawingCache();
        return bitmap;
    }

    //分享图片
    private void shareImage() {
        // The image object and the 50x50 thumbnail are both derived from screenshot before it is
        // recycled. After the recycle that bitmap can no longer be drawn, so each share starts
        // from a fresh capture in the share sheet. The target scene follows the same 1/2 rule as
        // shareWebpage.
        WXImageObject wxImageObject = new WXImageObject(screenshot);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        Bitmap thumBitmap = Bitmap.createScaledBitmap(screenshot, 50, 50, true);
        screenshot.recycle();
        msg.thumbData = BitmapUtils.toPngBytes(thumBitmap, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;
        if (shareScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (shareScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        boolean isSuccess = app.getWxApi().sendReq(req);
        LogUtil.info("isSuccess:" + isSuccess);
    }

    /**
     * Requests with code 8 only when the permission is currently denied. Case 8 of
     * onRequestPermissionsResult then reinitialises and rescans devices.
     */
    private void requestPhoneStatePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 8);
        }
    }

    private List<MainChatMessage> loadChatMessages() {
        return app.getMainChatMessages();
    }

    /**
     * On Android M and later, the service starts only when overlay drawing is allowed. Otherwise a
     * dialog offers the system overlay settings under request code 1234, and onActivityResult
     * starts the service if the permission was granted there. Before M the service starts
     * directly. initSettings must have created floatServiceIntent first.
     */
    public void startFloatWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("使用提示")
                        .setMessage("为了更好地为您服务，小Me需要获得悬浮窗权限！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 1234);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(getApplicationContext(), "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                                // Saving false stops initSettings from trying the floating window
                                // again on the next launch. commit writes the change
                                // synchronously.
                                prefsEditor.putBoolean("float_window", false);
                                prefsEditor.commit();
                            }
                        }).create();
                // Dismissing the dialog with back or an outside touch counts as a refusal, with
                // the same toast and saved flag.
                alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Toast.makeText(getApplicationContext(), "权限授予失败，无法开启悬浮窗", Toast.LENGTH_SHORT).show();
                        prefsEditor.putBoolean("float_window", false);
                        prefsEditor.commit();
                    }
                });
                alertDialog.show();
            } else {
                startService(floatServiceIntent);
            }
        } else {
            startService(floatServiceIntent);
        }
    }

    @Override
    public void onVolumeLevel(int level) {

    }

    /**
     * Processes one polled batch in three stages. It acknowledges every message, then stores and
     * displays new ones in order, then speaks at most once. A release_turn intent cuts the batch
     * short.
     */
    @Override
    public void onMessage(MessageGet messageGet) {
        Gson gson = new Gson();
        LogUtil.debug("MainActivity获取的服务器反回消息Json:" + gson.toJson(messageGet));
        String speech = "";
        // Every message in the batch is acknowledged before any filtering, including ones that are
        // skipped later. A success status arriving at onArrivalConfirmed resets the poll back-off.
        if (messageGet.getMessages().length != 0) {
            for (Messages msg : messageGet.getMessages()) {
                app.setLongitude(System.currentTimeMillis());
                messageAcker.confirmArrived(msg.getMessage_id());
            }
        }
        for (Messages message : messageGet.getMessages()) {
            MessageBody messageBody = message.getMessage_body();
            if (messageBody != null) {
                if (messageBody.getIntent() != null) {
                    // The return leaves onMessage entirely. Messages later in the batch are
                    // neither stored nor shown, and nothing is spoken for this batch.
                    if ("release_turn".equals(messageBody.getIntent())) {
                        return;
                    }
                }
            }
            // Ids already in app.getHandledMessageIds are skipped completely. The database check
            // below adds a row only when no row with this message id exists, so a message seen
            // twice is stored once.
            if (!app.getHandledMessageIds().contains(message.getMessage_id())) {
                DBManager dbManager = DBManager.getInstance(getApplicationContext());
                MessageDao messageDao = dbManager.getMessageDao();
                List<com.rallerio.greendao.Message> messageList = messageDao.queryBuilder()
                        .where(MessageDao.Properties.MessageId.eq(message.getMessage_id())).list();
                if (messageList.size() == 0) {
                    com.rallerio.greendao.Message currentMessage = new com.rallerio.greendao.Message();
                    currentMessage.setUserId(app.getProfile().getContent().getUser_id());
                    currentMessage.setMessageId(message.getMessage_id());
                    currentMessage.setMessageJson(gson.toJson(message));
                    currentMessage.setDate(DateUtil.currentDate());
                    dbManager.getMessageDao().insert(currentMessage);
                }

                // A message is displayed only when no chat entry already has its id and its
                // from_message_id is non-empty. create_time must be a decimal epoch string, or
                // Long.parseLong throws.
                if (!containsMessage(message) && !TextUtils.isEmpty(message.getFrom_message_id())) {
                    LogUtil.debug("Parent_task_id不为空的数据___message:" + message.getMessage_id());
                    // speech keeps the text of the last displayed message of the three
                    // speech-bearing types. The url_title_h1, url_h1_h2_center and
                    // url_img_title_h1 types are shown but add no speech.
                    if ("speech/standard".equals(message.getMessage_type())) {
                        app.getMainChatMessages().add(new MainChatMessage(message, null, Long.parseLong(message.getCreate_time()), "app"));    //标准语音内容

                        speech = message.getMessage_body().getSpeech();
                    } else if ("speech/url_rows_h1_h2".equals(message.getMessage_type())) {
                        app.getMainChatMessages().add(new MainChatMessage(message, null, Long.parseLong(message.getCreate_time()), "app"));
                        speech = message.getMessage_body().getSpeech();
                    } else if ("speech/url_rows_title_h1_img".equals(message.getMessage_type())) {
                        app.getMainChatMessages().add(new MainChatMessage(message, null, Long.parseLong(message.getCreate_time()), "app"));
                        speech = message.getMessage_body().getSpeech();
                    } else if ("speech/url_title_h1".equals(message.getMessage_type())) {
                        app.getMainChatMessages().add(new MainChatMessage(message, null, Long.parseLong(message.getCreate_time()), "app"));
                    } else if ("speech/url_h1_h2_center".equals(message.getMessage_type())) {
                        app.getMainChatMessages().add(new MainChatMessage(message, null, Long.parseLong(message.getCreate_time()), "app"));
                    } else if ("speech/url_img_title_h1".equals(message.getMessage_type())) {
                        app.getMainChatMessages().add(new MainChatMessage(message, null, Long.parseLong(message.getCreate_time()), "app"));
                    } else if ("relay_command".equals(message.getMessage_type())) {
                        message.getMessage_body().getSlots().getDevice_id();
                        message.getMessage_body().getSlots().getCommand_code();
                        message.getMessage_body().getSlots().getModule_type();
                        message.getMessage_body().getSlots().getDevice_type();
                        message.getMessage_body().getSdk();
                    } else if ("api_call_action".equals(message.getMessage_type())) {
                    }
                    // The adapter is rebuilt after each newly displayed message, so the list
                    // scrolls to the newest entry.
                    initChatList(chatMessages);
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }
        // Speaks once per batch with the last collected text, or with the empty string when none
        // was collected. Errors while reading the profile are caught, so playback problems never
        // stop message handling.
        try {
            if (app.getProfile().is_play_voice()) {
                ttsPlayer.speak(speech);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan over the displayed list comparing message ids. Entries without a Messages object
     * are skipped, and a message with a null id is never reported as present.
     */
    private boolean containsMessage(Messages message) {
        for (MainChatMessage chatMessage : chatMessages) {
            Messages existing = chatMessage.getMessages();
            if (existing != null && message.getMessage_id() != null
                    && message.getMessage_id().equals(existing.getMessage_id())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A success status resets pollCount to 0, so the next pollTask run waits only 300 ms.
     */
    @Override
    public void onArrivalConfirmed(Status status) {
        if ("success".equals(status.getStatus())) {
            pollCount = 0;
        }
    }

    /**
     * A success status carries the uploaded screenshot's URL, which is shared as a webpage to the
     * scene in shareScene. That field must still hold the value chosen in the share sheet. Any
     * other status shows a failure toast.
     */
    @Override
    public void onResult(StatusWithUrl statusWithUrl) {
        LogUtil.info("微信分享回复的url：" + statusWithUrl.toString());
        if ("success".equals(statusWithUrl.getStatus())) {
            shareWebpage(statusWithUrl.getUrl());
        } else {
            ToastUtils.show(MainActivity.this, "分享失败");
        }
    }

    /**
     * Each partial result fades the caption in over 100 ms and replaces its text, so the user sees
     * recognition progress live.
     */
    @Override
    public void onPartialResult(CharSequence message) {
        LogUtil.debug("语音听写后返回的回调结果" + message);
        if (mainToText.getText() != null) {
            mainToText.startAnimation(fadeInQuick);
            mainToText.setVisibility(View.VISIBLE);
        }
        mainToText.setText(message);

    }

    /**
     * Null or empty text leaves the caption untouched, so the previous text stays visible.
     */
    public void showRecognizedText(String text) {
        if (text != null && !("".equals(text))) {
            mainToText.setText(text);
            mainToText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called for request code 7 from onActivityResult. The value goes to the server through the
     * same text-query call as typed input, together with the stored profile and the current
     * location.
     */
    public void submitTaskResult(String taskId, String paramName, String value) {
        HashMap<String, Object> taskResult = new HashMap<>();
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("name", paramName);
        parameter.put("is_refined", false);
        parameter.put("value", value);
        taskResult.put("task_id", taskId);
        taskResult.put("parameters", new HashMap[]{parameter});
        textQuerySender.sendMessage(profileInfo, app.getLocationX(), app.getLocationY(), value);
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onShareFailed() {
        ToastUtils.show(MainActivity.this, "分享失败");
    }

    /**
     * On success, a non-null URL opens QRCodeResultActivity with it as the "result" extra. The
     * poll chain then restarts from count 0. On failure, a fixed reply is spoken when voice is on
     * and added only to app.getChatMessages.
     */
    @Override
    public void onMessageSent(final StatusWithUrl statusWithUrl) {
        Log.i("创建消息后返回的回调信息", statusWithUrl.toString());
        if ("success".equals(statusWithUrl.getStatus())) {
            if (statusWithUrl.getUrl() != null) {
                final Intent intent = new Intent();
                intent.setClass(this, QRCodeResultActivity.class);
                intent.putExtra("result", statusWithUrl.getUrl());
                Log.i("创建消息", "跳转QRCodeResultActivity");
                startActivity(intent);
            }
            // removeCallbacks before post keeps a single poll chain running. Posting without delay
            // makes the first poll run as soon as the main thread is free, then the 300 ms steps
            // follow.
            pollCount = 0;
            pollHandler.removeCallbacks(pollTask);
            pollHandler.post(pollTask);
        } else {
            try {
                if (app.getProfile().is_play_voice()) {
                    ttsPlayer.speak("小秘理解不了您说的话");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            app.getChatMessages().add(new ChatMessage(0, "小秘理解不了您说的话"));
        }

    }

    @Override
    public void onRecognized(String message) {
        addAppMessage(message);
    }

    /**
     * Builds a local speech/standard message whose body speech is the error text. The adapter
     * therefore renders it like a server reply. The method also records it in the legacy list,
     * rebuilds the chat list and speaks it when voice is on.
     */
    @Override
    public void onRecognitionError(String message) {
        app.getChatMessages().add(new ChatMessage(0, message));
        Messages messages = new Messages();
        MessageBody messageBody = new MessageBody();
        messages.setMessage_type("speech/standard");
        messages.setCreate_time(System.currentTimeMillis() + "");
        messageBody.setSpeech(message);
        messages.setMessage_body(messageBody);
        LogUtil.info("显示用户说话声音太小的内容" + messages.toString());
        app.getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));    //标准语音内容
        initChatList(chatMessages);
        chatAdapter.notifyDataSetChanged();
        try {
            if (app.getProfile().is_play_voice()) {
                ttsPlayer.speak(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes a drawer item by view id after closing the drawer. Each item reuses the single
     * actionIntent, changing only its target class, so no extras are carried between items.
     */
    public void drawerClick(View view) {
        drawerLayout.closeDrawer(Gravity.LEFT);
        switch (view.getId()) {
            case R.id.iv_close:
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case R.id.tv_my_smart_devices:
                actionIntent.setClass(MainActivity.this, DeviceManagerActivity.class);
                startActivity(actionIntent);
                break;
            case R.id.rl_scan:
                // With camera permission granted, the scanner opens at once. If a rationale is
                // due, only an explanatory dialog is shown. Otherwise the request goes out with
                // code 1, and case 1 of onRequestPermissionsResult opens the scanner on grant.
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    actionIntent.setClass(MainActivity.this, CaptureActivity.class);
                    startActivity(actionIntent);
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.CAMERA)) {
                        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                                .setMessage("该相册需要赋予访问存储的权限，不开启将无法正常工作！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
                break;
            case R.id.tv_my_info:
                actionIntent.setClass(MainActivity.this, AboutMeActivity.class);
                startActivity(actionIntent);
                break;
            case R.id.tv_my_setting:
                actionIntent.setClass(MainActivity.this, SetActivity.class);
                startActivity(actionIntent);
                break;
            case R.id.tv_my_feedback:
                actionIntent.setClass(this, LSpeakerListActivity.class);
                startActivity(actionIntent);
                break;
            case R.id.tv_my_about:
                actionIntent.setClass(MainActivity.this, AboutFitmeActivity.class);
                startActivity(actionIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The overlay request code is handled before resultCode is checked. Its outcome is read
        // from Settings.canDrawOverlays instead of from the returned result code.
        if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                startService(floatServiceIntent);
            }
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // Text typed in WordInputActivity arrives in the "result" extra. It is sent as
                    // a message, and speech playback is allowed again.
                    String text = data.getExtras().getString("result");
                    LogUtil.info("文本输入，打开返回，获取输入的内容：" + text);
                    sendTextMessage(text);
                    ttsPlayer.setSpeaking(true);
                    break;
                case 7:
                    LogUtil.info("将输入的结果发送给后台获取结果");
                    // Task input arrives as three extras: task_id, parameter_name and value.
                    // submitTaskResult sends them on.
                    submitTaskResult(data.getExtras().getString("task_id"), data.getExtras().getString("parameter_name"), data.getExtras().getString("value"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen instead of finishing the activity. The screen, its
        // poll chain and its receiver stay alive in the background.
        Intent backhome = new Intent(Intent.ACTION_MAIN);
        backhome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backhome.addCategory(Intent.CATEGORY_HOME);
        startActivity(backhome);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before the layout is set. adjustHeaderPadding and the
        // title height in initViews rely on that to place the header below the bar.
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_main);
        if (actionIntent == null) {
            actionIntent = new Intent();
        }
        app = (MainApplication) getApplication();    //注意：强转的MainApplication需要与清单配置文件中name设置的类名一致
        app.addActivity(this);
        voiceController = new VoiceRecognizer(this, this);
        ttsPlayer = new VoicePlayer(this);
        bindViews();
        chatMessages = loadChatMessages();    //初始化视图的chat信息列表
        initChatList(chatMessages);
        initSettings();
        initAnimations();
        bindListeners();
        initProfile();
        initHelpers();
        adjustHeaderPadding();    //头部界面兼容不同手机的位置调整
        registerActionReceiver();
        // Any exception from initViews is swallowed, so the rest of onCreate still runs with
        // whatever views were set up.
        try {
            initViews();
        } catch (Exception e) {
        }
        requestPhoneStatePermission();    //获取手机权限
        // Empties the device list held by the application, then starts an asynchronous
        // BlControlScanTask to fill it again.
        app.clearDeviceList();
        new BlControlScanTask(app).execute();
        //连接yeelight智能灯带
        yeelightDevices = new HashMap<>();
        // The callback receives whole discovery lists. Each entry's location string is split into
        // IP and port and stored with hue, colour temperature, brightness and id in
        // yeelightDevices.
        DeviceControlManager.create(app, new YeelightDeviceCallback() {
            @Override
            public void onDevice(YeelightDeviceBean yeelightDeviceBean) {

            }

            @Override
            public void onDeviceList(List<YeelightDeviceBean> yeelightDeviceBeanList) {
                int yeelightsDeviceSize = yeelightDeviceBeanList.size();
                LogUtil.info("yellight控制中心传递过来的数据集合长度为:" + yeelightsDeviceSize);
                for (int i = 0; i < yeelightDeviceBeanList.size(); i++) {
                    YeelightDeviceBean yeelightDeviceBean = yeelightDeviceBeanList.get(i);
                    String location = yeelightDeviceBean.getLocation();
                    String yeelightHue = yeelightDeviceBean.getHue();
                    String yeelightCt = yeelightDeviceBean.getCt();
                    int yeelightBright = yeelightDeviceBean.getBright();
                    String yeelightIPAndPort = location.split(":")[1].replace("//", "").trim();
                    String yeelightPort = location.split(":")[2].trim();
                    YeelightStripeIpAndPortBean yeelightStripeIpAndPortBean = new YeelightStripeIpAndPortBean();
                    yeelightStripeIpAndPortBean.setIp(yeelightIPAndPort);
                    yeelightStripeIpAndPortBean.setPort(yeelightPort);
                    yeelightStripeIpAndPortBean.setHue(yeelightHue);
                    yeelightStripeIpAndPortBean.setBright(yeelightBright);
                    yeelightStripeIpAndPortBean.setCt(yeelightCt);
                    yeelightStripeIpAndPortBean.setId(yeelightDeviceBean.getId());
                    yeelightDevices.put(yeelightDeviceBean.getId().trim(), yeelightStripeIpAndPortBean);
                }
            }
        }).start();
        // Only when the application reports ready is a location task built, carrying a "concern"
        // task with coordinates, user id and both stored addresses. The permission check then
        // starts it. Without this branch, no location task exists for requestLocationPermission to
        // start.
        if (app.isReady()) {
            HashMap<String, Object> concernTask = new HashMap<>();
            concernTask.put("task_type", "concern");
            HashMap<String, Object> taskBody = new HashMap<>();
            taskBody.put("x", app.getLocationX());
            taskBody.put("y", app.getLocationY());
            taskBody.put("user_id", profileInfo.getContent().getUser_id());
            taskBody.put("home_address", profileInfo.getContent().getHome_address());
            taskBody.put("company_address", profileInfo.getContent().getCompany_address());
            concernTask.put("task_body", taskBody);
            app.setLocationTask(new LocationTask(getApplicationContext(), profileInfo, concernTask));
            requestLocationPermission();
        }
        ApiManager.getInstance().uploadPendingCrash();
    }

    @Override
    protected void onDestroy() {
        // Cleanup mirrors onCreate. It stops and clears the location task, unregisters the
        // receiver, removes pending poll runs, then releases speech playback and recognition. The
        // activity is removed from the application last, before the superclass call.
        if (app.getLocationTask() != null) {
            app.getLocationTask().stop();
            app.setLocationTask(null);
        }
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        pollHandler.removeCallbacks(pollTask);    //调用退出应用需要移除定时线程
        ttsPlayer.release();
        voiceController.destroy();
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(this);
        // Stops and drops the microphone animation when one exists, so nothing keeps animating
        // while the screen is hidden.
        if (micAnimation != null) {
            micAnimation.stop();
            micAnimation = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes: 1 camera (opens the scanner on grant), 2 location (starts the location
        // task), 3 audio recording (denial dialog only), and 8 phone state.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    actionIntent.setClass(MainActivity.this, CaptureActivity.class);
                    startActivity(actionIntent);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                            .setMessage("使用该功能需要相机权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create();
                    alertDialog.show();
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    app.getLocationTask().start();
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                            .setTitle("提示")
                            .setMessage("小秘需要定位权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog.show();
                }
                break;
            case 3:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                            .setTitle("提示")
                            .setMessage("小秘需要录音权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    alertDialog.show();
                }
                break;
            case 8:
                try {
                    // Case 8 reinitialises and rescans devices whatever the user chose. Any
                    // exception is swallowed, and control then falls into the empty default
                    // branch.
                    MainApplication.getInstance().initBLLet();
                    app.clearDeviceList();
                    new BlControlScanTask(app).execute();
                } catch (Exception e) {
                }
            default:
                break;

        }

    }

    @Override
    protected void onResume() {
        // Page tracking starts here and ends in onPause under the same page name, so each visible
        // stretch of the screen is counted as one page view.
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(this);
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //内部广播类
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action maps to one playback step. SHOW_WORD_FROM speaks its word when voice is
            // on and parses the optional details extra as MessageBody JSON. SHOW_WORD_TO shows its
            // word in the caption. CONTROL_DOWN stops playback and blocks it, and CONTROL_UP
            // allows playback again.
            String action = intent.getAction();
            if ("fitme.intent.action.SHOW_WORD_FROM".equals(action)) {
                String words = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                String details = intent.getExtras().getString("fitme.intent.action.EXTRA_DETIALS");
                try {
                    if (app.getProfile().is_play_voice()) {
                        ttsPlayer.speak(words);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Details are parsed only when present and non-empty. getTask_result_speech_text
                // must then be non-null, or toString throws inside the receiver.
                if (details != null && !"".equals(details)) {
                    Gson gson = new Gson();
                    MessageBody messageBody = gson.fromJson(details, MessageBody.class);
                    String myjson = gson.toJson(messageBody);
                    String taskType = messageBody.getTask_type();
                    LogUtil.info("taskType:" + taskType);
                    String speech = messageBody.getTask_result_speech_text().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("myJson", myjson);

                }
            } else if ("fitme.intent.action.SHOW_WORD_TO".equals(action)) {
                String words = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                showRecognizedText(words);
            } else if ("fitme.intent.action.CONTROL_DOWN".equals(action)) {
                ttsPlayer.setSpeaking(false);
                ttsPlayer.stop();
            } else if ("fitme.intent.action.CONTROL_UP".equals(action)) {
                ttsPlayer.setSpeaking(true);
            }
        }
    }
}
