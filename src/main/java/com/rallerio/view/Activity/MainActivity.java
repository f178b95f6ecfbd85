/*
 * Runs the main screen, which ties voice input, on-screen text and server replies together.
 * onCreate builds everything in a fixed order: window setup, the location permission request, the
 * recognizer and synthesizer, views, animations, listeners, the user, the three presenters, the
 * header margin and the broadcast receiver. User text comes from onSpeechResult or from a returned
 * activity result, goes to MessageSendPresenter and is logged in the application's chat list.
 * Replies arrive through the ChatCallback methods or WordReceiver broadcasts. They are shown with
 * fading text, optionally spoken, and may add a ChatFragment page to a ViewPager that holds at
 * most five pages. onDestroy releases what onCreate acquired.
 */
package com.rallerio.view.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ChatMessage;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.bean.User;
import com.rallerio.presenter.MessageAcknowledger;
import com.rallerio.presenter.MessageQuery;
import com.rallerio.presenter.MessageSendPresenter;
import com.rallerio.setting.adapter.FragmentListAdapter;
import com.rallerio.setting.util.ScreenUtils;
import com.rallerio.setting.util.UserManager;
import com.rallerio.setting.util.VoiceService;
import com.rallerio.setting.voice.SpeechSynthesizer;
import com.rallerio.setting.voice.VoiceRecognizer;
import com.rallerio.view.Activity.callback.ChatCallback;
import com.rallerio.view.Activity.callback.SpeechCallback;
import com.rallerio.view.fragment.ChatFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The recognizer and all three presenters are built with this activity as their argument, so their
 * results come back through the overridden callback methods below.
 */
public class MainActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler, SpeechCallback, ChatCallback {
    private MainApplication app;
    private BroadcastReceiver wordReceiver;
    private RelativeLayout headerLayout;
    ImageView menuImage;
    private ImageView inputImage;
    Intent intent;
    VoiceRecognizer voiceRecognizer;
    SpeechSynthesizer speechSynthesizer;
    ImageView expressionImage;

    private TextView fromText;
    private AlphaAnimation fromTextFadeOut;
    private AlphaAnimation toTextFadeOut;
    private AlphaAnimation toTextFadeIn;

    /**
     * True while toText is being filled by appendText; showToText and onSpeechResult clear it so
     * the next chunk starts a fresh fade-in.
     */
    private boolean appending;
    private AnimationDrawable loadingAnimation;

    private MessageSendPresenter messageSender;
    MessageQuery messageQuery;
    private MessageAcknowledger messageAcknowledger;

    /**
     * Loaded once in onCreate and passed with every send and acknowledgement.
     */
    User user;
    /**
     * Reset to 0 when a non-empty message batch or a successful URL status arrives.
     */
    int pendingCount;

    /**
     * Id of the last message that produced a page. onMessages and WordReceiver both read and write
     * it, so one id arriving twice in a row adds only one page. An id that returns after a
     * different one is added again.
     */
    private String lastMessageId = "";

    /**
     * Request codes keep the callbacks apart: 2 and 3 are matched in onRequestPermissionsResult,
     * and 4 in onActivityResult.
     */
    private final int locationRequestCode = 2;
    private final int audioRequestCode = 3;
    private final int resultRequestCode = 4;
    private final int unusedRequestCode = 5;

    /**
     * Backing list for pagerAdapter. When it already holds more than four fragments, the oldest is
     * dropped before a new one is added, so it never exceeds five.
     */
    private ArrayList<Fragment> fragments;
    private FragmentListAdapter pagerAdapter;
    ViewPager viewPager;
    TextView toText;

    /**
     * Created while the activity is constructed, so it posts to the main thread. resetRunnable is
     * posted here and removed in onDestroy.
     */
    Handler handler = new Handler();


    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;

    // 引导提示层
    RelativeLayout tipLayout;
    boolean tipShown;

    /**
     * Order matters here. app must be set before the permission check uses it, setContentView must
     * run before findViews, and the views must exist before the listeners, the header margin and
     * the fragment list are used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.initWindow(this);
        ScreenUtils.initStatusBar(this);

        // 设置contentView
        setContentView(R.layout.activity_main);
        // The field starts null, so the first creation gets an empty Intent.
        if (intent == null) {
            intent = new Intent();
        }

        // 获得Application
        app = (MainApplication) getApplication();

        // Paired with app.removeActivity in onDestroy.
        app.addActivity(this);


        // 请求定位权限
        if (app.needLocationRequest()) {
            // Runs only while the application flag is set. requestLocationPermission clears the
            // flag on every path except the rationale dialog, which returns early.
            requestLocationPermission();
        }

        // 初始化语音识别与语音合成
        voiceRecognizer = new VoiceRecognizer(this, this);
        // Released in onDestroy, as is the recognizer created just above.
        speechSynthesizer = new SpeechSynthesizer(this);


        // 绑定视图
        findViews();

        // 初始化动画
        initAnimations();

        // 绑定事件
        bindClickListeners();

        // 加载用户信息
        loadUser();

        // 初始化模块
        initModels();

        // 根据手机版本计算状态栏高度并设置布局
        adjustStatusBarMargin();

        // 广播接收器
        registerWordReceiver();
    }


    /**
     * The null check prevents a second registration. The receiver is unregistered and nulled in
     * onDestroy. Because it is registered without a Handler, onReceive runs on the main thread and
     * may touch views.
     */
    private void registerWordReceiver() {
        if (wordReceiver == null) {
            wordReceiver = new WordReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("fitme.intent.action.SHOW_WORD_FROM");
            filter.addAction("fitme.intent.action.SHOW_WORD_TO");
            filter.addAction("fitme.intent.action.CONTROL_DOWN");
            filter.addAction("fitme.intent.action.CONTROL_UP");
            registerReceiver(wordReceiver, filter);
        }
    }


    /**
     * Worked timings: toTextFadeOut waits 1000 ms and then fades for 1000 ms, so the sent text is
     * gone 2 s after it starts. fromTextFadeOut waits 1000 ms and then fades for 3000 ms, so
     * replies are gone after 4 s. setFillAfter keeps the final alpha, so a VISIBLE view stays
     * transparent until its next animation starts.
     */
    private void initAnimations() {
        // 发送文本淡出
        toTextFadeOut = new AlphaAnimation(1.0f, 0.0f);
        toTextFadeOut.setDuration(1000);
        toTextFadeOut.setRepeatMode(Animation.RESTART);
        toTextFadeOut.setStartOffset(1000);
        toTextFadeOut.setFillAfter(true);

        // 发送文本淡入
        toTextFadeIn = new AlphaAnimation(0.0f, 1.0f);
        toTextFadeIn.setDuration(100);
        toTextFadeIn.setRepeatMode(Animation.RESTART);
        toTextFadeIn.setFillAfter(true);

        // 接收文本淡出
        fromTextFadeOut = new AlphaAnimation(1.0f, 0.0f);
        fromTextFadeOut.setDuration(3000);
        fromTextFadeOut.setRepeatMode(Animation.RESTART);
        fromTextFadeOut.setStartOffset(1000);
        fromTextFadeOut.setFillAfter(true);

        fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        fadeIn.setRepeatMode(Animation.RESTART);
        fadeIn.setFillAfter(true);

        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setRepeatMode(Animation.RESTART);
        fadeOut.setFillAfter(true);

    }

    /**
     * 初始化模块
     */
    private void initModels() {
        // 消息发送
        messageSender = new MessageSendPresenter(this);
        // 消息获取
        messageQuery = new MessageQuery(this);
        // 消息确认
        messageAcknowledger = new MessageAcknowledger(this);
    }

    /**
     * 加载用户
     */
    private void loadUser() {
        user = UserManager.getUser();
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        // If permission is already granted, the application's voice service starts at once. A
        // refused-before case shows the rationale dialog and returns without clearing the flag.
        // Otherwise the system dialog is shown, with its answer delivered to
        // onRequestPermissionsResult under code 2.
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            app.getVoiceService().start();
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("小秘需要您的定位信息以便提供更准确的服务")
                        .setPositiveButton("确定", new LocationRationaleOkListener(this))
                        .setNegativeButton("取消", new LocationRationaleCancelListener(this))
                        .create()
                        .show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, locationRequestCode);
            }
        }
        // 设置不弹出位置权限（之前已弹出时的情况）
        app.setNeedLocationRequest(false);
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求权限码
     * @param permissions  请求的权限组
     * @param grantResults 权限结果数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when a request is interrupted, is treated as a denial. A
        // denial of either permission shows a dialog pointing to the settings. Granting audio
        // starts nothing here; listening begins only on a later requestAudioPermission call, which
        // then takes the granted branch. Any other request code is ignored.
        switch (requestCode) {
            case locationRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    app.getVoiceService().start();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("小秘需要定位权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new LocationDeniedListener(this))
                            .create()
                            .show();
                }
                break;
            case audioRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 已获得录音权限，无需处理
                } else {
                    // 如果未获取到权限则弹出提示
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("小秘需要录音权限，请前往\"设置\"手动允许")
                            .setPositiveButton("确定", new AudioDeniedListener(this))
                            .create()
                            .show();
                }
                break;
        }
    }

    /**
     * 录音权限请求
     */
    final void requestAudioPermission() {
        // 判断是否有录音权限
        int hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Listening starts only when RECORD_AUDIO is already granted. Otherwise the code either
        // shows the rationale dialog and returns, or asks the system with code 3.
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            // 如果有权限就开始录音
            voiceRecognizer.startListening();
        } else {
            // 需要说明时弹出提示框
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                // 弹出提示框提示
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("小秘需要您的语音权限以便提供更准确的服务")
                        .setPositiveButton("确定", new AudioRationaleOkListener(this))
                        .setNegativeButton("取消", new AudioRationaleCancelListener(this))
                        .create()
                        .show();
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, audioRequestCode);
            }
        }
    }

    /**
     * 计算id位@+dimen/status_bar_height的高度
     */
    private void adjustStatusBarMargin() {
        // Stays 0 when the framework dimen is missing or when running below KitKat. Example: a 72
        // px status bar gives the header a 72 px top margin. The cast requires the header's parent
        // to be a RelativeLayout.
        int statusBarHeight = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * 子控件事件注册
     */
    private void bindClickListeners() {
        // 菜单按钮点击事件
        menuImage.setOnClickListener(new MenuClickListener(this));

        // 输入按钮点击事件
        inputImage.setOnClickListener(new InputClickListener(this));

        // 长按输入点击事件
        inputImage.setOnLongClickListener(new InputLongClickListener(this));

        // 输入点击触摸事件
        inputImage.setOnTouchListener(new InputTouchListener(this));

        // 表情按钮点击事件
        expressionImage.setOnClickListener(new ExpressionClickListener(this));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with code 4 is handled. data must carry a "result" extra, which is sent
        // as user text. Speech is then re-enabled, since a CONTROL_DOWN broadcast may have turned
        // it off.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case resultRequestCode:
                    sendTextMessage(data.getExtras().getString("result"));
                    speechSynthesizer.setSpeakEnabled(true);
                    break;
            }
        }
    }

    /**
     * Null or empty text is ignored. Each call replaces the text and restarts the 1 s delay plus 3
     * s fade.
     */
    public void showFromText(String text) {
        if (text != null && !"".equals(text)) {
            fromText.setText(text);
            fromText.setVisibility(View.VISIBLE);
            fromText.startAnimation(fromTextFadeOut);
        }
    }

    /**
     * Replaces the whole sent text and clears appending, so the next appendText fades the view in
     * again.
     */
    public void showToText(String text) {
        if (text != null && !"".equals(text)) {
            toText.setText(text);
            toText.setVisibility(View.VISIBLE);
            toText.startAnimation(toTextFadeOut);
            appending = false;
        }
    }

    /**
     * fragments is created here, so every message callback that adds pages depends on onCreate
     * having run first.
     */
    private void findViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        menuImage = (ImageView) findViewById(R.id.image_menu);
        inputImage = (ImageView) findViewById(R.id.image_input_or_speak);
        expressionImage = (ImageView) findViewById(R.id.image_expression);

        toText = (TextView) findViewById(R.id.text_main_to);
        toText.setEnabled(false);
        fromText = (TextView) findViewById(R.id.text_main_from);
        viewPager = (ViewPager) findViewById(R.id.rn_viewpage_main);
        fragments = new ArrayList<>();

        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);

    }

    // 重写OnBackPressed为HOME键，实际由Mainactivity处理相应的onBackPressed
    @Override
    public void invokeDefaultOnBackPressed() {
    }

    /**
     * Opens the home screen in a new task instead of finishing, so the activity stays alive in the
     * background.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Stops the loading animation only when one is set, then drops the reference.
        super.onPause();
        // 停止加载动画
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
            // 显式触发一次系统回收
            System.gc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends without showToText, because toText already holds the chunks added by appendText. It
     * then starts the fade-out and clears appending for the next utterance.
     */
    @Override
    public void onSpeechResult(String result) {
        sendTextSilently(result);
        toText.startAnimation(toTextFadeOut);
        appending = false;
    }

    /**
     * The text is shown even when empty, but it is sent and recorded only when non-empty. In this
     * class ChatMessage type 1 is used for outgoing text and 0 for incoming text.
     */
    private void sendTextMessage(String result) {
        // 将返回的文字显示在输入框中
        showToText(result);
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("content", result);
        if (!"".equals(result)) {
            messageSender.sendMessage(user, app.getLatitude(), app.getLongitude(), "text", messageBody);
            app.getChatMessages().add(new ChatMessage(1, result));
            MainApplication.getInstance().onUserText(result);
        }
    }

    /**
     * Same send-and-record path as sendTextMessage, without touching toText.
     */
    private void sendTextSilently(String result) {
        HashMap<String, Object> messageBody = new HashMap<>();
        messageBody.put("content", result);
        if (!"".equals(result)) {
            messageSender.sendMessage(user, app.getLatitude(), app.getLongitude(), "text", messageBody);
            app.getChatMessages().add(new ChatMessage(1, result));
            MainApplication.getInstance().onUserText(result);
        }
    }


    // 中转
    @Override
    public void onReplyText(String resultText) {
        // Shows and records the reply as incoming, and speaks it only while the location task's
        // is_play_voice flag is set.
        showFromText(resultText);
        app.getChatMessages().add(new ChatMessage(0, resultText));
        if (app.getLocationTask().is_play_voice()) {
            speechSynthesizer.speak(resultText);
        }
    }


    @Override
    public void appendText(CharSequence text) {

        // Only the first chunk after a reset starts the 100 ms fade-in and sets appending. Chunks
        // are appended to whatever toText already holds; only showToText replaces the content.
        // Example: chunks "he" then "llo" trigger one fade-in, and "hello" is added to the
        // existing text.
        if (toText.getText() != null && !appending) {
            appending = true;
            toText.startAnimation(toTextFadeIn);
            toText.setVisibility(View.VISIBLE);
            Log.e("append", "跑了么 33333333333333");
        }
        Log.e("append", "跑了么 111111111111");
        toText.append(text);
        Log.e("append", "跑了么 2222222222222");
        Log.e("append", "跑了么 33333333333333");

    }

    @Override
    public void onUrlStatus(StatusWithUrl result) {
        // On success, a non-null URL opens QRCodeResultActivity with the URL as its "result"
        // extra. Either way, success resets pendingCount and posts resetRunnable. Any other status
        // shows, records and optionally speaks a fixed apology instead.
        if ("success".equals(result.getStatus())) {
            if (result.getUrl() != null) {
                Intent qrIntent = new Intent();
                qrIntent.setClass(this, QRCodeResultActivity.class);
                qrIntent.putExtra("result", result.getUrl());
                startActivity(qrIntent);
            }
            pendingCount = 0;
            handler.post(resetRunnable);
        } else {
            if (app.getLocationTask().is_play_voice()) {
                speechSynthesizer.speak("小秘理解不了您说的话");
            }
            showFromText("小秘理解不了您说的话");
            app.getChatMessages().add(new ChatMessage(0, "小秘理解不了您说的话"));
        }
    }

    /**
     * Posted after a successful URL status and removed in onDestroy.
     */
    private Runnable resetRunnable = new ResetRunnable(this);


    // 主数据获取
    @Override
    public void onMessages(MessageGet result) {
        Gson gson = new Gson();
        // Batches with a status other than "success" are ignored entirely.
        if ("success".equals(result.getStatus())) {
            // An empty message array leaves pendingCount unchanged.
            if (result.getMessages().length != 0) {
                pendingCount = 0;
            }

            Log.e("主数据返回", gson.toJson(result).toString());
            // Each message is acknowledged, and its body is serialized to JSON under "myJson" as
            // the arguments for a possible ChatFragment page.
            for (MessageGet.Messages messages : result.getMessages()) {
                // 消息确认
                messageAcknowledger.acknowledge(user, messages.getMessage_id());

                messages.getMessage_body().getTask_result_body();
                String speechText = messages.getMessage_body().getTask_result_speech_text().toString();
                final String myJson = gson.toJson(messages.getMessage_body()).toString();
                Bundle bundle = new Bundle();
                bundle.putString("myJson", myJson);

                // A page is added only for a new id, a task type other than "not_enabled", a
                // non-empty result body and speech text without the fixed no-result phrase.
                if ((!messages.getMessage_id().equals(lastMessageId))) {
                    if (!"not_enabled".equals(messages.getMessage_body().getTask_type())) {
                        if (messages.getMessage_body().getTask_result_body().size() > 0 && !speechText.contains("查询不到相关信息")) {
                            lastMessageId = messages.getMessage_id();
                            // The first page creates the adapter and keeps up to five pages alive
                            // off screen.
                            if (fragments.size() == 0) {
                                Fragment chatFragment = new ChatFragment();
                                chatFragment.setArguments(bundle);
                                fragments.add(chatFragment);
                                pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), MainActivity.this);
                                pagerAdapter.setFragments(fragments);
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setOffscreenPageLimit(5);
                            } else {
                                // With five pages already present, the pager is rebuilt and the
                                // oldest page dropped. Example: pages A to E plus new F become B
                                // to F, and the current item becomes index 4.
                                if (fragments.size() > 4) {
                                    resetPages();
                                    fragments.remove(0);
                                    pagerAdapter.setFragments(fragments);
                                }
                                Fragment chatFragment = new ChatFragment();
                                chatFragment.setArguments(bundle);
                                fragments.add(chatFragment);
                                pagerAdapter.notifyDataSetChanged();
                                viewPager.setCurrentItem(fragments.size() - 1);
                            }
                        }

                    }
                }
                // Every message's speech text is recorded, shown and optionally spoken, whether or
                // not it produced a page.
                app.getChatMessages().add(new ChatMessage(0, speechText));
                showFromText(speechText);
                if (app.getLocationTask().is_play_voice()) {
                    speechSynthesizer.speak(speechText);
                }
                Log.e("我要的数据!!!!!!!", gson.toJson(result).toString());
            }


        }
    }

    /**
     * Detaching and reattaching the same adapter makes the pager drop its page views and rebuild
     * them from the adapter's current list. It is called before the oldest fragment is removed.
     */
    public void resetPages() {
        viewPager.removeAllViews();
        viewPager.setAdapter(null);
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Neither a success nor any other status triggers an action.
     */
    @Override
    public void onStatus(Status result) {
        if ("success".equals(result.getStatus())) {

        }
    }

    /**
     * The voice service is held by the application, so it is stopped and cleared there. The
     * receiver, pending reset, synthesizer, recognizer and activity registration are all released
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (app.getVoiceService() != null) {
            app.getVoiceService().stop();
            app.setVoiceService((VoiceService) null);
        }
        if (wordReceiver != null) {
            unregisterReceiver(wordReceiver);
            wordReceiver = null;
        }

        handler.removeCallbacks(resetRunnable);

        speechSynthesizer.release();
        voiceRecognizer.destroy();
        app.removeActivity(this);
        super.onDestroy();
    }


    /**
     * Handles four actions. SHOW_WORD_FROM speaks and shows server text and may add a page.
     * SHOW_WORD_TO shows user text. CONTROL_DOWN and CONTROL_UP switch speech output off and on.
     */
    class WordReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("fitme.intent.action.SHOW_WORD_FROM".equals(action)) {
                Log.e("接受到广播来自于服务器消息的广播", "ok");
                String result = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                String details = intent.getExtras().getString("fitme.intent.action.EXTRA_DETIALS");
                if (app.getLocationTask().is_play_voice()) {
                    speechSynthesizer.speak(result);
                    Log.e("接受到广播来自于服务器消息的广播2", "ok");
                }
                showFromText(result);
                // The details extra is optional. When present, it is parsed as a MessageBody and
                // goes through the same page rules as onMessages. Unlike onMessages, nothing here
                // is added to the chat list.
                if (details != null && !"".equals(details)) {
                    Gson gson = new Gson();
                    MessageGet.MessageBody body = gson.fromJson(details, MessageGet.MessageBody.class);
                    final String myJson = gson.toJson(body).toString();
                    String str = body.getTask_result_speech_text().toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("myJson", myJson);

                    // Uses the same lastMessageId as onMessages, so one message delivered by
                    // broadcast and by query in a row adds one page.
                    if ((!body.getMessage_id().equals(lastMessageId))) {
                        if (!"not_enabled".equals(body.getTask_type())) {
                            if (body.getTask_result_body().size() > 0 && !str.contains("查询不到相关信息")) {
                                lastMessageId = body.getMessage_id();
                                if (fragments.size() == 0) {
                                    Fragment chatFragment = new ChatFragment();
                                    chatFragment.setArguments(bundle);
                                    fragments.add(chatFragment);
                                    pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), MainActivity.this);
                                    pagerAdapter.setFragments(fragments);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setOffscreenPageLimit(5);
                                } else {
                                    if (fragments.size() > 4) {
                                        resetPages();
                                        fragments.remove(0);
                                        pagerAdapter.setFragments(fragments);
                                    }
                                    Fragment chatFragment = new ChatFragment();
                                    chatFragment.setArguments(bundle);
                                    fragments.add(chatFragment);
                                    pagerAdapter.notifyDataSetChanged();
                                    viewPager.setCurrentItem(fragments.size() - 1);
                                }
                            }

                        }
                    }
                }

            } else if ("fitme.intent.action.SHOW_WORD_TO".equals(action)) {
                String result = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                Log.e("接受到广播来自于用户消息的广播", "ok");
                showToText(result);
            } else if ("fitme.intent.action.CONTROL_DOWN".equals(action)) {
                Log.e("按下", "ok");
                // Disabling before stopping keeps further speak calls silent until CONTROL_UP or
                // onActivityResult re-enables speech.
                speechSynthesizer.setSpeakEnabled(false);
                speechSynthesizer.stop();
            } else if ("fitme.intent.action.CONTROL_UP".equals(action)) {
                Log.e("收起", "ok");
                speechSynthesizer.setSpeakEnabled(true);
            }
        }
    }

}
