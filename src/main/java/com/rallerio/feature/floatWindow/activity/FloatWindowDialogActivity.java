/*
 * Runs a dialog pinned to the bottom of the screen over the floating window, hiding that window
 * while the dialog is open and showing it again when the dialog is destroyed. The user types text
 * through WordInputActivity (tap) or speaks it (long press), and messageSender sends it with the
 * app's stored location. A successful send restarts pollRunnable, which asks messagePoller for
 * replies on a slowing schedule. onMessage stores new replies in the local database, confirms
 * their arrival, and adds their text to the shared chat list, reading it aloud when the profile
 * enables voice. Chat entries, handled IDs, location and the location task all live on
 * MainApplication, so other activities see the same state.
 */
package com.rallerio.feature.floatWindow.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ChatMessage;
import com.rallerio.bean.MessageBody;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Messages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.feature.floatWindow.clipboard.ClipboardFragment;
import com.rallerio.setting.util.DisplayUtil;
import com.rallerio.feature.floatWindow.util.FloatWindowManager;
import com.rallerio.greendao.DBManager;
import com.rallerio.greendao.Message;
import com.rallerio.greendao.MessageDao;
import com.rallerio.presenter.LogoutPresenter;
import com.rallerio.presenter.MessagePresenter;
import com.rallerio.presenter.ProfileUpdatePresenter;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.setting.recognition.VoiceRecognizer;
import com.rallerio.setting.util.LocationTask;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.view.Activity.QRCodeResultActivity;
import com.rallerio.view.Activity.WordInputActivity;
import com.rallerio.view.Activity.impl.MessageCallback;
import com.rallerio.view.Activity.impl.MessageStatusCallback;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This instance is passed to the three presenters and to VoiceRecognizer, so their results come
 * back through the overridden callback methods below.
 */
public class FloatWindowDialogActivity extends FragmentActivity implements MessageCallback,MessageStatusCallback{
    private Intent intent;
    private MainApplication app;

    private VoiceRecognizer voiceRecognizer;
    /**
     * Playback is turned off with setSpeaking(false) plus stop() on button press or CONTROL_DOWN,
     * and turned back on with setSpeaking(true) on release or CONTROL_UP. The player is released
     * in onDestroy.
     */
    public VoicePlayer speaker;

    /**
     * Sends user text along with the profile and location, and reports back through onMessageSent.
     */
    private ProfileUpdatePresenter messageSender;
    /**
     * Fetches pending server messages for the profile and reports back through onMessage;
     * pollRunnable drives it.
     */
    private MessagePresenter messagePoller;
    /**
     * Confirms each processed message ID to the server; the result arrives in onArrivalConfirmed.
     */
    private LogoutPresenter arrivalConfirmer;

    private ProfileInfo profile;
    private AnimationDrawable speakAnimation;

    private AlphaAnimation fadeOutDelayed;
    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOutLong;
    private AlphaAnimation fadeInSlow;
    private AlphaAnimation fadeOut;

    private BroadcastReceiver actionReceiver;
    /**
     * Set only by the long-press listener, so ACTION_UP stops the recognizer after a long press
     * but not after a plain tap.
     */
    private boolean isRecording;

    // Widgets
    private RelativeLayout dialogLayout;
    private Button speakButton;
    private ClipboardFragment clipboardFragment;

    /**
     * Registered in setupFragment and unregistered in onDestroy; it is nulled there so it is never
     * unregistered twice.
     */
    private CloseDialogReceiver closeReceiver;


    private ClipboardManager clipboard;
    /**
     * Captured once in setupFragment, then handed both to ClipboardFragment and to
     * WordInputActivity when the button is tapped.
     */
    private String clipText;

    /**
     * Must match case 2 in onRequestPermissionsResult; the audio request uses the literal 3
     * instead.
     */
    private final int LOCATION_PERMISSION_REQUEST = 2;

    /**
     * Built while the activity is being constructed, so pollRunnable runs on the main thread's
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * Polls once and then reschedules itself. The delay grows with pollCount, so replies are
     * fetched quickly just after a send and rarely afterwards. The chain only ends when
     * removeCallbacks is called.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Worked timing with pollCount starting at 0: counts 0–10 each wait 300 ms, so count
            // 11 runs at 3.3 s. Counts 11–17 each wait 1 s, so count 18 runs at 10.3 s. Counts
            // 18–23 each wait 10 s, so count 24 runs at 70.3 s. From then on a poll runs every 2
            // minutes.
            if (pollCount <= 10) {
                messagePoller.loadMessage(profile, 5);
                pollCount++;
                handler.postDelayed(this, 300);
            } else if (pollCount > 10 && pollCount <= 17) {
                messagePoller.loadMessage(profile, 5);
                pollCount++;
                handler.postDelayed(this, 1000);
            } else if (pollCount > 17 && pollCount <= 23) {
                messagePoller.loadMessage(profile, 5);
                pollCount++;
                handler.postDelayed(this, 10 * 1000);
            } else {
                messagePoller.loadMessage(profile, 5);
                pollCount++;
                handler.postDelayed(this, 2 * 60 * 1000);
            }
        }
    };
    private TextView testTimeView;// for test only

    /**
     * Chooses pollRunnable's next delay. onMessageSent resets it to 0, and so does any non-empty
     * successful batch, which returns polling to the 300 ms pace.
     */
    private int pollCount;

    /**
     * Must run after setContentView, because the transaction replaces whatever is in
     * fl_float_window_dialog_content. The clipboard text reaches the fragment under the key
     * "clip_content".
     */
    private void setupFragment() {
        closeReceiver = new CloseDialogReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, filter);

        clipboardFragment = new ClipboardFragment();
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when the clipboard is empty. In that case clipText becomes
        // "", so both consumers always receive a non-null string.
        ClipData clip = clipboard.getPrimaryClip();
        // 判断剪贴板中是否有信息
        if (clip != null) {
            // 获取剪贴板的字符串类型的文本内容
            ClipData.Item item = clip.getItemAt(0);
            // Only the first clip item is read. coerceToText also turns URI or intent items into
            // text instead of dropping them.
            clipText = item.coerceToText(this).toString();

        } else {
            clipText = "";
        }
        Bundle data = new Bundle();
        data.putString("clip_content", clipText);
        clipboardFragment.setArguments(data);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_float_window_dialog_content, clipboardFragment);
        fragmentTransaction.commit();
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast when the user presses Home or opens recent apps.
     * Finishing here runs onDestroy, which shows the floating window again.
     */
    class CloseDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                FloatWindowDialogActivity.this.finish();
            }
        }
    }

    /**
     * 注册BroadcastReceiver接收文字显示与朗读控制信号
     **/

    private void registerActionReceiver() {
        // The null check keeps the receiver from being registered twice. onDestroy unregisters it
        // and resets the field to null.
        if (null == actionReceiver) {
            actionReceiver = new ActionReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("fitme.intent.action.SHOW_WORD_FROM");
            filter.addAction("fitme.intent.action.SHOW_WORD_TO");
            filter.addAction("fitme.intent.action.CONTROL_DOWN");
            filter.addAction("fitme.intent.action.CONTROL_UP");
            registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Handles four custom actions. SHOW_WORD_FROM carries reply text, which is spoken if the
     * profile allows voice. SHOW_WORD_TO passes text to onTextReceived. CONTROL_DOWN and
     * CONTROL_UP pause and resume playback, the same way the speak button's press and release do.
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("fitme.intent.action.SHOW_WORD_FROM".equals(action)) {
                String string = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                String myJsons = intent.getExtras().getString("fitme.intent.action.EXTRA_DETIALS");
                // Any exception from reading the profile or speaking is printed and swallowed, so
                // the rest of onReceive still runs.
                try {
                    if (app.getProfile().is_play_voice()) {
                        speaker.speak(string);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (myJsons != null && !"".equals(myJsons)) {
                    Gson gson = new Gson();
                    MessageBody details = gson.fromJson(myJsons, MessageBody.class);
                    String result = details.getTask_result_speech_text().toString();
                    if (!"not_enabled".equals(details.getTask_type())) {
                        if (details.getTask_result_body().size() > 0
                                && !result.contains("查询不到相关信息")) {
                        }
                    }
                }
            } else if ("fitme.intent.action.SHOW_WORD_TO".equals(action)) {
                String string = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                onTextReceived(string);
            } else if ("fitme.intent.action.CONTROL_DOWN".equals(action)) {
                speaker.setSpeaking(false);
                speaker.stop();
            } else if ("fitme.intent.action.CONTROL_UP".equals(action)) {
                speaker.setSpeaking(true);
            }
        }// end method on receive
    }

    /**
     * Every animation uses setFillAfter(true), so a faded view keeps its final alpha after the
     * animation ends. For example, fadeOutLong waits 1 s and then fades over 3 s, leaving the view
     * fully transparent at 4 s.
     */
    private void initAnimations() {
        // Initialize animations
        fadeOutDelayed = new AlphaAnimation(1f, 0f);
        fadeOutDelayed.setDuration(1000); // ms
        fadeOutDelayed.setRepeatMode(Animation.RESTART);
        fadeOutDelayed.setStartOffset(1000);
        //自定义fillAfter策略
        fadeOutDelayed.setFillAfter(true);

        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(100);
        fadeIn.setRepeatMode(Animation.RESTART);
        //自定义fillAfter策略
        fadeIn.setFillAfter(true);

        fadeOutLong = new AlphaAnimation(1f, 0f);
        fadeOutLong.setDuration(3000);
        fadeOutLong.setRepeatMode(Animation.RESTART);
        fadeOutLong.setStartOffset(1000);
        //自定义fillAfter策略
        fadeOutLong.setFillAfter(true);

        fadeInSlow = new AlphaAnimation(0f, 1f);
        fadeInSlow.setDuration(500);
        fadeInSlow.setRepeatMode(Animation.RESTART);
        //自定义fillAfter策略
        fadeInSlow.setFillAfter(true);

        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(1000); // ms
        fadeOut.setRepeatMode(Animation.RESTART);
        //自定义fillAfter策略
        fadeOut.setFillAfter(true);
    }

    /**
     * Each presenter receives this activity as its callback. They must exist before any send or
     * poll, which onCreate guarantees by calling this before user input is possible.
     */
    private void initHelpers() {
        messageSender = new ProfileUpdatePresenter(this);
        messagePoller = new MessagePresenter(this);
        arrivalConfirmer = new LogoutPresenter(this);
    }

    /**
     * An empty string is ignored. A sent text is added to the chat with type 1, which this file
     * uses for the user's own messages; replies and errors use type 0.
     */
    private void sendTextMessage(String text) {
        if (!"".equals(text)) {
            messageSender.sendMessage(profile, app.getLocationX(), app.getLocationY(), text);
            app.getChatMessages().add(new ChatMessage(1, text));
            MainApplication.getInstance().setLastMessage(text);
        }
    }

    /**
     * The profile is passed to every send and poll, and onCreate reads it to build the location
     * task, so it must load before initHelpers and that block.
     */
    private void loadProfile() {
        profile = ProfileStorage.loadProfile();
    }

    /**
     * If permission is already granted, the location task starts immediately. Otherwise the system
     * request is made, preceded by an explanation dialog when the user has denied it before. A
     * grant is handled by case 2 of onRequestPermissionsResult, which starts the task. Choosing
     * the dialog's cancel button leaves the task unstarted.
     */
    private void requestLocationPermission() {
        //判断是否已经赋予权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("小秘需要您的定位信息以便提供更准确的服务")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //请求权限
                                ActivityCompat.requestPermissions(FloatWindowDialogActivity.this,
                                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                        LOCATION_PERMISSION_REQUEST);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            } else {
                //请求权限
                ActivityCompat.requestPermissions(FloatWindowDialogActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            }
        } else {
            // onCreate calls this only after setting a LocationTask on the app, so
            // getLocationTask() is not null here.
            app.getLocationTask().start();
        }
    }


    /**
     * Follows the same pattern as the location request, using request code 3. If permission is
     * already granted, recognition starts at once. A grant that comes through case 3 of
     * onRequestPermissionsResult does not start listening; listening begins on the next long
     * press.
     */
    private void requestAudioPermission() {
        //判断是否已经赋予权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            //如果应用之前请求过此权限但用户拒绝了请求，此方法将返回 true。
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("小秘需要您的语音权限以便提供更准确的服务")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //请求权限
                                ActivityCompat.requestPermissions(FloatWindowDialogActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        3);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            } else {
                //请求权限
                ActivityCompat.requestPermissions(FloatWindowDialogActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            }
        } else {
            voiceRecognizer.startListening(0);
        }
    }

    //处理返回的权限结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array, which the system sends when a request is interrupted, is
        // treated as a denial and shows the dialog that points to Settings.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限已被用户授予。
                    app.getLocationTask().start();
                } else {
                    //权限被用户拒绝。
                    new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("小秘需要定位权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create().show();
                }
                break;
            case 3:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //权限已被用户授予。

                } else {
                    //权限被用户拒绝。
                    new AlertDialog.Builder(this).setTitle("提示")
                            .setMessage("小秘需要录音权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).create().show();
                }
                break;
        }
    }

    /**
     * All three listeners share one button. A tap opens WordInputActivity with request code 4,
     * handled in onActivityResult. A long press starts recognition. The touch listener pauses
     * playback on press and, after a long press, stops recognition on release, so the recognized
     * text arrives through onRecognized.
     */
    private void setupListeners() {


        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FloatWindowDialogActivity.this,WordInputActivity.class);
                // Passes the clipboard text captured at creation, so the input screen can offer
                // it.
                intent.putExtra("clip_content",clipText);
                FloatWindowDialogActivity.this.startActivityForResult(intent, 4);
            }
        });

        speakButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.log("触发长按说话按钮");
                requestAudioPermission();
                isRecording = true;
                // Returning true consumes the long press, so the click listener does not also open
                // the input screen when the finger lifts.
                return true;
            }
        });

        // Returning false lets the button's own touch handling still run, so click and long-click
        // detection keep working alongside this listener.
        speakButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.button_input_or_speak) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        speaker.setSpeaking(false); //按下暂停朗读
                        speaker.stop();
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (isRecording) {
                            // The release time is stored on the app through setLatitude before
                            // recognition stops.
                            app.setLatitude(System.currentTimeMillis());
                            speaker.setSpeaking(true); //松开恢复朗读
                            voiceRecognizer.stopListening();
                            isRecording = false;
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Height is screen height × 128.3 / 222.3, about 57.7%. For example, a 1920 px screen gives
     * 1920 × 128.3 / 222.3 ≈ 1108.1, truncated to 1108. The window is anchored to the bottom and
     * stretched to the full screen width. The cast assumes the root layout sits in a FrameLayout.
     */
    private void bindViews() {
        testTimeView = (TextView) findViewById(R.id.test_time);// test only
        dialogLayout = (RelativeLayout) findViewById(R.id.activity_float_window_dialog);
        // 设置RelativeLayout的高度为屏幕高度的 128.3/222.3；宽度为屏幕宽度；
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        layoutParams.height = (int) (DisplayUtil.getScreenHeight(this) * 128.3 / 222.3);
        dialogLayout.setLayoutParams(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = DisplayUtil.getScreenWidth(this);
        this.getWindow().setAttributes(params);
        speakButton = (Button) findViewById(R.id.button_input_or_speak);
    }

    /**
     * Uses the device's default time zone and locale. onMessage stores the result as each saved
     * message's date string.
     */
    public String currentTimestamp() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    @Override
    public void onVolumeLevel(int level) {

    }

    /**
     * Only a "success" batch is processed. For each message not seen in the previous batch, it
     * saves the message to the database if it is new there, confirms its arrival, and then routes
     * it. Messages with a parent task ID are subtasks whose non-empty result bodies are collected
     * on the app. Other messages become the current task, and their reply text is added to the
     * chat and spoken.
     */
    @Override
    public void onMessage(MessageGet messages) {
        Gson gson = new Gson();
        if ("success".equals(messages.getStatus())) {
            if (messages.getMessages().length != 0){
                pollCount = 0;
                LogUtil.log("创建新的卡片业务");
            }
            for (Messages message : messages.getMessages()) {
                // 防止重复添加
                if (!app.getHandledMessageIds().contains(message.getMessage_id())) {
                    DBManager manager = DBManager.getInstance(getApplicationContext());
                    List<Message> mList = manager.getMessageDao().queryBuilder()
                            .where(MessageDao.Properties.MessageId.eq(message.getMessage_id()))
                            .list();
                    // A row is inserted only when no stored row has this message ID. The whole
                    // message is kept as JSON together with the current user ID and a timestamp.
                    if(mList.size()==0){
                        Message mMessage = new Message();
                        mMessage.setUserId(app.getProfile().getContent().getUser_id());
                        mMessage.setMessageId(message.getMessage_id());
                        mMessage.setMessageJson(gson.toJson(message));
                        mMessage.setDate(currentTimestamp());
                        manager.getMessageDao().insert(mMessage);
                    }

                    // A non-empty parent task ID marks a subtask result. Subtasks are confirmed
                    // and collected, but they are never added to the chat or spoken.
                    if (!TextUtils.isEmpty(message.getMessage_body().getParent_task_id())) {
                        arrivalConfirmer.confirmArrived(message.getMessage_id());
                        if ("task_result".equals(message.getMessage_type())) {
                            //子任务处理
                            if (message.getMessage_body().getTask_result_body().size() > 0) {
                                app.getMessageBodies().add(message.getMessage_body());
                            }
                        } else if ("text".equals(message.getMessage_type())) {
                        }
                    } else {
                        // A top-level message becomes the app's current task, and the current time
                        // is stored on the app through setLongitude.
                        app.setCurrentTaskId(message.getMessage_body().getTask_id());
                        app.setLongitude(System.currentTimeMillis());
                        arrivalConfirmer.confirmArrived(message.getMessage_id());
                        String response;
                        if ("task_result".equals(message.getMessage_type())) {
                            String result = message.getMessage_body().getTask_result_speech_text().toString();
                            String myJson;
                            if (message.getMessage_body().getTask_result_body().size() > 0) {
                                myJson = gson.toJson(message);
                                LogUtil.log("悬浮窗myJson：" + myJson);
                            }
                            //查询不到相关信息时改用guides_title
                            if (result.contains("查询不到相关信息")) {
                                response = message.getMessage_body().getTask_result_body().get("guides_title").toString();
                            } else {
                                response =  result;
                            }
                        } else if ("text".equals(message.getMessage_type())) {//闲聊，文本类的
                            response = message.getMessage_body().getContent();
                        } else if ("speech/standard".equals(message.getMessage_type())) {
                            response = message.getMessage_body().getSpeech();
                        } else {
                            // Any other message type gets a fixed reply saying the service is not
                            // available yet.
                            response ="暂时没有此服务";
                        }
                        app.getChatMessages().add(new ChatMessage(0,response));
                        try {
                            if (app.getProfile().is_play_voice()) {
                                speaker.speak(response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // After this step the handled set holds exactly this batch's IDs, including the ones
            // skipped above, and the next batch is compared against them.
            app.getHandledMessageIds().clear();

            for (Messages message : messages.getMessages()) {
                app.getHandledMessageIds().add(message.getMessage_id());
            }
        }
    }


    @Override
    public void onArrivalConfirmed(Status status) {
        if ("success".equals(status.getStatus())) {

        }
    }

    @Override
    public void onPartialResult(CharSequence message) {

    }

    public void onTextReceived(String text) {
        if (text != null && text.equals("") == false) {

        }
    }

    /**
     * Only the value is sent, as an ordinary text message through messageSender. Unlike
     * submitInput, nothing is added to the chat.
     */
    public void sendTaskParameter(String id, String field, String value) {
        Map<String, Object> task = new HashMap<String, Object>();
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("name", field);
        body.put("is_refined", false);
        body.put("value", value);
        task.put("task_id", id);
        task.put("parameters", new HashMap[] { body });
        messageSender.sendMessage(profile, app.getLocationX(), app.getLocationY(), value);
    }

    @Override
    public void onError( Throwable e) {
    }

    /**
     * On success, an optional URL opens QRCodeResultActivity, and polling restarts from count 0.
     * Removing the pending runnable first keeps a single polling chain; without that, two chains
     * would poll in parallel. On failure, a fixed "could not understand" reply is spoken and added
     * to the chat.
     */
    @Override
    public void onMessageSent(StatusWithUrl status) {
        if ("success".equals(status.getStatus())) {
            if (status.getUrl() != null) {
                Intent intent = new Intent();
                intent.setClass(this, QRCodeResultActivity.class);
                intent.putExtra("result", status.getUrl());
                startActivity(intent);
            }
            pollCount = 0;
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        } else {
            try {
                if (app.getProfile().is_play_voice()) {
                    speaker.speak("小秘理解不了您说的话");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            app.getChatMessages().add(new ChatMessage(0, "小秘理解不了您说的话"));
        }
    }

    @Override
    public void onRecognized(String msg) {
        sendTextMessage(msg);
    }

    /**
     * A recognition error is shown as an assistant reply (type 0) and spoken when voice is
     * enabled.
     */
    @Override
    public void onRecognitionError(String error) {
        app.getChatMessages().add(new ChatMessage(0, error));
        try {
            if (app.getProfile().is_play_voice()) {
                speaker.speak(error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches sendTextMessage, but calls onTextReceived first. An empty text is neither sent nor
     * recorded.
     */
    public void submitInput(String text) {
        onTextReceived(text);
        if (!"".equals(text)) {
            messageSender.sendMessage(profile, app.getLocationX(), app.getLocationY(), text);
            app.getChatMessages().add(new ChatMessage(1, text));
            MainApplication.getInstance().setLastMessage(text);
        }
    }


    /**
     * Each switch checks a different result code: the custom code 7 in the first, and RESULT_OK
     * (-1) in the second. So any one result reaches at most one branch. Request 4 returns typed
     * text under "result". Request 7 returns a task ID, a parameter name and a value. Both
     * branches read extras from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 7:
                switch (requestCode) {
                    case 4:
                        submitInput(data.getExtras().getString("result"));
                        speaker.setSpeaking(true); // 开启语音播放
                        break;
                    default:break;
                }
                break;
            default:break;
        }
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 4:
                        submitInput(data.getExtras().getString("result"));
                        //开启语音播放
                        speaker.setSpeaking(true);
                        break;
                    case 7:
                        sendTaskParameter(data.getExtras().getString("task_id"), data.getExtras().getString("parameter_name"), data.getExtras().getString("value"));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Call order matters here. setContentView must come before bindViews and setupFragment, and
     * loadProfile must come before initHelpers and the block below. When the app is ready, it
     * builds a "concern" task from the location, user ID and home and company addresses, stores it
     * as a new LocationTask on the app, and starts it through requestLocationPermission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float_window_dialog);
        // Hides the floating window while the dialog is open; onDestroy shows it again.
        FloatWindowManager.hide(getApplicationContext());
        /** 初始化意图 **/
        if (intent == null) {
            intent = new Intent();
        }
        app = (MainApplication) getApplication();
        app.addActivity(this);
        voiceRecognizer = new VoiceRecognizer(this, this);
        speaker = new VoicePlayer(this);
        bindViews();
        initAnimations();
        setupListeners();
        setupFragment();
        loadProfile();
        initHelpers();
        registerActionReceiver();
        if (app.isReady()) {
            HashMap<String, Object> task = new HashMap<String, Object>();
            task.put("task_type", "concern");
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("x", app.getLocationX());
            body.put("y", app.getLocationY());
            body.put("user_id", profile.getContent().getUser_id());
            body.put("home_address", profile.getContent().getHome_address());
            body.put("company_address", profile.getContent().getCompany_address());
            task.put("task_body", body);
            app.setLocationTask(new LocationTask(getApplicationContext(), profile, task));
            requestLocationPermission();
        }
    }



    /**
     * Undoes what onCreate set up: it stops and clears the app-wide location task, unregisters
     * both receivers, cancels pending polls, releases the player and recognizer, removes this
     * activity from the app's list, and shows the floating window again.
     */
    @Override
    protected void onDestroy() {
        if (app.getLocationTask() != null) {
            app.getLocationTask().stop();
            app.setLocationTask(null);
        }

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        // Without this, the handler would keep pollRunnable and this activity alive and keep
        // polling every two minutes after destroy.
        handler.removeCallbacks(pollRunnable);

        speaker.release();

        voiceRecognizer.destroy();

        app.removeActivity(this);

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
        FloatWindowManager.show(getApplicationContext());
        super.onDestroy();
    }

    /**
     * Ends the analytics page that onResume starts under the same "主页" label; the start and end
     * names must match. It also stops any running speak animation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主页");
        MobclickAgent.onPause(this);
        if (speakAnimation != null) {
            speakAnimation.stop();
            speakAnimation = null;
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("主页");
        MobclickAgent.onResume(this);
        super.onResume();
    }
}
