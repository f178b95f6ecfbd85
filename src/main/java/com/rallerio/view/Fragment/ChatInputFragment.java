/*
 * Runs the chat input bar: a text field with a send button, a hold-to-talk voice panel that
 * replaces it, and a two-page pager holding the chat list and a banner. Text from the send button,
 * the keyboard Enter key or the speech recognizer is checked against the cached speech list. A
 * match goes to the scene presenter; anything else goes to the profile update presenter and posts
 * a MessageSendEvent. Each accepted line is appended to the application's main chat list and
 * announced with a CountEvent. The host must be a NewTabMainActivity, whose tab views are toggled
 * here, and EventBus registration spans onCreate to onDestroy.
 */
package com.rallerio.view.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.event.ChangeEvent;
import com.rallerio.event.CountEvent;
import com.rallerio.event.MessageSendEvent;
import com.rallerio.event.ProgressEvent;
import com.rallerio.event.TextEvent;
import com.rallerio.event.VisibilityEvent;
import com.rallerio.bean.ChatMessage;
import com.rallerio.bean.MainChatMessage;
import com.rallerio.bean.MessageBody;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Messages;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.bean.eventbus.InputBtnTouchEvent;
import com.rallerio.bean.eventbus.UserNoInputEvent;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.bean.smartScene.SmUserConfigGetBean;
import com.rallerio.presenter.ProfileUpdatePresenter;
import com.rallerio.presenter.scene.SceneSavePresenter;
import com.rallerio.setting.recognition.VoicePlayer;
import com.rallerio.setting.recognition.VoiceRecognizer;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.DeviceUtil;
import com.rallerio.setting.util.DisplayUtil;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.SceneCacheFiles;
import com.rallerio.setting.util.ToastPresenter;
import com.rallerio.setting.util.UserSession;
import com.rallerio.setting.util.view.LineWaveVoiceView;
import com.rallerio.view.Activity.SmartScene.callback.SceneBaseCallback;
import com.rallerio.view.Activity.impl.MessageCallback;
import com.rallerio.view.Activity.impl.MessageStatusCallback;
import com.rallerio.view.main.NewTabMainActivity;
import com.rallerio.view.widget.CusTomViewPager;
import com.rallerio.view.widget.PermissionTipDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天输入栏 fragment
 */

public class ChatInputFragment extends Fragment implements SceneBaseCallback, MessageCallback, MessageStatusCallback {

    /**
     * Inflated in onCreateView; every view lookup in initViews reads from it.
     */
    private View rootView;


    /**
     * Text input bar. It is shown and hidden opposite voiceInputLayout, and the keyboard listener
     * moves it by its top margin.
     */
    private RelativeLayout inputRootView;
    private EditText inputEditText;
    private TextView sendButton;
    private ImageView voiceButton;
    private LinearLayout voiceInputLayout;
    /**
     * Hint under the voice panel. It is set to the swipe-up-to-cancel text when the panel opens
     * and replaced by recognized words from TextEvent.
     */
    private TextView deleteText;
    /**
     * Set in onAttach and later cast to NewTabMainActivity for the tab views, the touch listener
     * and the keyboard listener.
     */
    private Activity activity;

    private MainApplication application;
    /**
     * Read once in onCreate. While it is null, no typed or spoken message reaches either
     * presenter, though the line is still added to the local chat list.
     */
    private ProfileInfo profile;

    /**
     * Shows the no-network toast. It is created in initViews when an activity is attached, or
     * lazily at first use otherwise.
     */
    private ToastPresenter permissionDialog;
    /**
     * Recognizer with this fragment as its callback. It is started from requestRecordPermission
     * and stopped on a panel tap and in onDestroy.
     */
    private VoiceRecognizer voiceRecorder;

    private LineWaveVoiceView waveView;// 录音显示波纹
    /**
     * Voice playback. It is muted and stopped while the user presses the voice panel, re-enabled
     * on release or after a send, and released in onDestroy.
     */
    private VoicePlayer voiceSession;

    /**
     * Sends non-wake-word messages. Its results come back through onMessageSent and onError.
     */
    private ProfileUpdatePresenter speechSender;
    /**
     * Sends wake-word input straight to the scene service. Its result comes back through
     * onResponse, which only logs it.
     */
    private SceneSavePresenter sceneActivatePresenter;

    public CusTomViewPager viewPager;
    /**
     * Rebuilt on each view creation. It backs ChatPagerAdapter, with the chat list at index 0 and
     * the banner at index 1.
     */
    private List<Fragment> fragments;
    private ChatPagerAdapter pagerAdapter;
    public MsgListFragment2 chatListFragment;
    public BannerFragment bannerFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("FragmentAyah + onCreate");
        // Registered before any view exists so posted events can reach the subscriber methods;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        application = MainApplication.getInstance();
        profile = application.getProfile();
        // Both voice objects and both presenters are built here, once per fragment instance, so
        // view recreation reuses them.
        voiceRecorder = new VoiceRecognizer(getActivity(), this);
        voiceSession = new VoicePlayer(getActivity());
        speechSender = new ProfileUpdatePresenter(this);
        sceneActivatePresenter = new SceneSavePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_ayah, container, false);
        LogUtil.d("FragmentAyah + onCreateView");
        // initViews must run first, because initViewPager and bindListeners use the views it looks
        // up.
        initViews();
        initViewPager();
        bindListeners();
        return rootView;
    }

    //初始化viewPage
    private void initViewPager() {
        // Existing child fragments are reused when the fields are still set, so recreating the
        // view does not create new instances.
        fragments = new ArrayList<>();
        if (chatListFragment == null) {
            chatListFragment = new MsgListFragment2();
        }

        if (bannerFragment == null) {
            bannerFragment = new BannerFragment();
        }
        fragments.add(chatListFragment);
        fragments.add(bannerFragment);

        // The child fragment manager scopes the pages to this fragment's lifecycle.
        pagerAdapter = new ChatPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Starts on the banner page. The page-change listener is added later in bindListeners, so
        // this call does not trigger initContent.
        viewPager.setCurrentItem(1);
        // 3秒后切回第一页并允许滑动
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(0);
                viewPager.setScanScroll(true);

            }
        }, 3000);
    }

    private void initViews() {
        inputRootView = rootView.findViewById(R.id.tv_input_root_view);
        inputEditText = rootView.findViewById(R.id.et_input);
        sendButton = rootView.findViewById(R.id.tv_send);
        voiceButton = rootView.findViewById(R.id.img_voice_input);
        voiceInputLayout = rootView.findViewById(R.id.voice_input);
        deleteText = rootView.findViewById(R.id.text_del);
        // The cast is needed because setScanScroll exists only on CusTomViewPager.
        viewPager = (CusTomViewPager) rootView.findViewById(R.id.yviewpager);
        waveView = rootView.findViewById(R.id.volumeview);

        if (activity != null) {
            permissionDialog = new ToastPresenter(activity);
        }
    }

    /**
     * Wires the voice panel, the voice button, the send paths, the keyboard-height layout and the
     * pager. It must run after initViews, because every listener targets a field assigned there.
     */
    private void bindListeners() {

        //点击录音区域,切回文字输入
        voiceInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NewTabMainActivity) getActivity()).tabMenu.setVisibility(View.VISIBLE);
                ((NewTabMainActivity) getActivity()).defaultTabLayout.setVisibility(View.GONE);
                // Undoes the voice button's switch: text bar visible, voice panel hidden, tab menu
                // back. The recognizer is then stopped.
                voiceInputLayout.setVisibility(View.GONE);
                inputRootView.setVisibility(View.VISIBLE);
                if (waveView!=null){
                    waveView.reset();
                }
                voiceRecorder.stop();
                //录音切断计时
                EventBus.getDefault().post(new UserNoInputEvent(true));
            }
        });

        //输入栏弹出语音输入按钮
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network, only the no-network toast is shown. The CountEvent(1) at the
                // end is posted in both branches.
                boolean available = NetworkUtil.isNetworkAvailable();
                if (available) {
                    ((NewTabMainActivity) getActivity()).defaultTabLayout.setVisibility(View.VISIBLE);
                    voiceInputLayout.setVisibility(View.VISIBLE);
                    inputRootView.setVisibility(View.GONE);
                    // Recording starts here only if RECORD_AUDIO is already granted; otherwise a
                    // permission request is issued.
                    requestRecordPermission();
                    ChangeEvent changeEvent = new ChangeEvent();
                    changeEvent.setChanged(true);
                    EventBus.getDefault().post(changeEvent);
                    InputBtnTouchEvent event = new InputBtnTouchEvent();
                    // Touch model 0 is posted once the voice panel opens, alongside the
                    // ChangeEvent.
                    event.setTouchModel(0);
                    EventBus.getDefault().post(event);
                    deleteText.setText("上滑取消");
                } else {
                    if (permissionDialog != null) {
                        if (activity != null) {
                            permissionDialog.showNoNetwork(activity);
                        }
                    } else {
                        if (activity != null) {
                            permissionDialog = new ToastPresenter(activity);
                            permissionDialog.showNoNetwork(activity);
                        }
                    }
                }
                EventBus.getDefault().post(new CountEvent(1));
            }
        });

        //长按录音分支
        voiceInputLayout.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen Y at press and release. They are kept in the listener instance across the
            // events of one gesture.
            private float startY;
            private float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.voice_input) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // A press silences playback so it does not compete with recording. Release
                        // turns speaking back on.
                        voiceSession.setSpeaking(false);
                        voiceSession.stop();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        MainApplication.getInstance().setLatitude(System.currentTimeMillis());
                        voiceSession.setSpeaking(true);
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("输入fragment按下");
                        startY = event.getRawY();
                        ChangeEvent changeEvent = new ChangeEvent();
                        changeEvent.setChanged(true);
                        EventBus.getDefault().post(changeEvent);
                        break;
                    case MotionEvent.ACTION_UP:
                        endY = event.getRawY();
                        float offset = endY - startY;
                        // An upward move longer than a tenth of the screen height cancels.
                        // Example: a 1920 px screen gives a 192 px threshold; a press at 1500 and
                        // a release at 1250 give an offset of -250, whose size exceeds 192, so the
                        // text bar returns.
                        if (offset < 0 && Math.abs(offset) > getScreenHeight() / 10) {
                            LogUtil.d("上滑取消语音识别");
                            if (waveView != null) {
                                ((NewTabMainActivity) getActivity()).tabMenu.setVisibility(View.VISIBLE);
                                ((NewTabMainActivity) getActivity()).defaultTabLayout.setVisibility(View.GONE);
                                voiceInputLayout.setVisibility(View.GONE);
                                inputRootView.setVisibility(View.VISIBLE);
                                waveView.reset();
                            }
                        }

                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own handling and its
                // click listener still receive the gesture.
                return false;
            }
        });

        //发送按钮
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("点击发送");
                // Trimmed, so a whitespace-only entry from the send button sends nothing. The
                // Enter-key path below does not trim.
                String sendContent = inputEditText.getText().toString().trim();
                inputEditText.clearComposingText();
                if (!"".equals(sendContent)) {
                    sendMessage(sendContent);
                }

                //发送完信息,重新启动语音播报
                voiceSession.setSpeaking(true);

                inputEditText.setText("");


                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {

                    // Hides the keyboard using the decor view's window token, whatever view holds
                    // focus.
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        });

        // 监听输入框,显示/隐藏发送按钮
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the raw length, so spaces alone still show the send button.
                if (s.length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //输入框监听软键盘上的发送
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP sends once per key press. Returning true consumes that
                // release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtil.d("点击了右下角的发送按键");
                    String sendContent = inputEditText.getText().toString();
                    if (!"".equals(sendContent)) {
                        sendMessage(sendContent);
                    }

                    //发送完信息,重新启动语音播报
                    voiceSession.setSpeaking(true);

                    inputEditText.setText("");
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        inputEditText.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        //        输入框根据屏幕改变位置
        if (activity != null) {
            ((NewTabMainActivity) activity).addTouchListener(touchListener);
        }
        ((NewTabMainActivity) activity).registerKeyboardListener(((NewTabMainActivity) activity), new NewTabMainActivity.KeyboardHeightListener() {
            @Override
            public void onKeyboardHeightChanged(boolean isShow, int keyboardHeight) {
                LogUtil.d("fragmentAyah中获取软键盘高度的监听回调：" + isShow + "####" + "软键盘高度为：" + keyboardHeight);
                // Top margin = screen height − keyboard height − bar height − one or two 49 dp
                // offsets + 10. Example at 3x density (49 dp = 147 px): 1920 − 800 − 120 − 147 +
                // 10 = 863 when shown.
                int windowHeight = DisplayUtil.getScreenHeight(getContext());
                int stateBarHeight = DisplayUtil.getStatusBarHeight(getContext());//状态栏高度
                // These params copy only width and height, so RelativeLayout rules and earlier
                // margins are dropped. A wrap_content or match_parent bar reports a negative
                // height constant here, not pixels.
                ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(inputRootView.getLayoutParams());
                int height = marginLayoutParams.height;
                LogUtil.d("windowHeight" + windowHeight + "stateBarHeight" + stateBarHeight + "height" + height);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(marginLayoutParams);

                if (isShow) {
                    lp.topMargin = windowHeight - keyboardHeight - height - (int) DensityUtil2.dpToPx(activity, 49) + 10;
                } else {
                    lp.topMargin = windowHeight - keyboardHeight - height - 2 * (int) DensityUtil2.dpToPx(activity, 49) + 10;
                }
                inputRootView.setLayoutParams(lp);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The banner refreshes its content every time page 1 becomes selected.
                if (position == 1) {
                    if (bannerFragment != null) {
                        bannerFragment.initContent();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the display height in pixels. It is used only for the swipe-cancel threshold.
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Request code 3 matches the case handled in onRequestPermissionsResult. Nothing happens when
     * no activity is attached.
     */
    private void requestRecordPermission() {
        if (null != activity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.d("开始录音");
                voiceRecorder.start(0);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
            }
        }
    }

    //恢复输入fragment的状态
    public void onPageShown() {
        if (chatListFragment!=null){
            chatListFragment.onPageVisible();
        }
        if (bannerFragment!=null) {
            bannerFragment.initContent();
        }
        if (activity != null) {
            ((NewTabMainActivity) activity).addTouchListener(touchListener);
        }
    }

    /**
     * Serves pages straight from the fragments list, so the list must be filled before the adapter
     * is set.
     */
    private class ChatPagerAdapter extends FragmentPagerAdapter {

        ChatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Empty text is ignored. With no network, only the toast is shown and nothing is recorded.
     * Otherwise the line goes to one presenter and is recorded locally in both branches.
     */
    private void sendMessage(String sendContent) {
        LogUtil.d("用户发送的消息" + sendContent);
        if (!"".equals(sendContent)) {
            boolean b = NetworkUtil.isNetworkAvailable();
            if (b) {
                if (isNotWakeWord(sendContent)) {//不属于一级场景的语音访问
                    LogUtil.e("消息发送通过AS调用");
                    // sendMessage is skipped unless profile content, session and token are all
                    // present, yet MessageSendEvent is posted regardless.
                    if (profile != null && MainApplication.getInstance() != null) {
                        // The profile update presenter is reached only when profile content, the
                        // session and its device id are all non-null.
                        if (profile.getContent() != null && UserSession.getInstance() != null) {
                            if (UserSession.getInstance().getDeviceId() != null) {
                                speechSender.sendMessage(profile, MainApplication.getInstance().getLocationX(), MainApplication.getInstance().getLocationY(), sendContent);
                                LogUtil.d("文字消息发送通过AS调用发送给对话管理器");
                            }
                        }
                    }
                    EventBus.getDefault().post(new MessageSendEvent(true));
                } else {//属于一级场景的语音访问
                    LogUtil.e("消息发送直接调用对应场景服务");
                    if (profile != null) {
                        // Wake-word input skips the MessageSendEvent and the profile-content
                        // check. It needs only a non-null profile.
                        sceneActivatePresenter.requestSceneActivate(profile, DeviceUtil.createMessageId(), UserSession.getInstance().getDeviceId(), sendContent, MainApplication.getInstance().getLocationX()
                                , MainApplication.getInstance().getLocationY());
                    }
                }

                // The local record is tagged "app" and stamped with the current time in
                // milliseconds, both as a string and as a long.
                MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                chatMessages.setChatmessage(sendContent);
                chatMessages.setCreate_time(System.currentTimeMillis() + "");
                MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
                MainApplication.getInstance().setLastMessage(sendContent);
                // Stops current playback so the reply is not talked over, then posts CountEvent(1)
                // for the new entry.
                voiceSession.stop();
                EventBus.getDefault().post(new CountEvent(1));
            } else {
                if (permissionDialog != null) {
                    if (activity != null) {
                        permissionDialog.showNoNetwork(activity);
                    }
                } else {
                    if (activity != null) {
                        permissionDialog = new ToastPresenter(activity);
                        permissionDialog.showNoNetwork(activity);
                    }
                }
            }
        }
    }

    //判断语音输入的内容是否不属于唤醒词
    private boolean isNotWakeWord(String sendContent) {
        boolean isWake = false;
        List<SmUserConfigGetBean.Speech> speechList = SceneCacheFiles.readSpeechCache();
        LogUtil.e("发送消息前读取到的唤醒词列表：" + new Gson().toJson(speechList));
        if (speechList != null) {
            for (SmUserConfigGetBean.Speech speech :
                    speechList) {
                isWake = isWake || sendContent.equals(speech.getSpeech());
            }
        }
        return !isWake;
    }

    @Override
    public void onDestroy() {
        // Releases the player and stops the recognizer before unregistering from EventBus.
        super.onDestroy();
        LogUtil.d("FragmentAyah + onDestroy");
        if (voiceSession != null) {
            voiceSession.release();
        }
        if (voiceRecorder != null) {
            voiceRecorder.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("FragmentAyah + onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("FragmentAyah + onPause");
        // Paired with addTouchListener in bindListeners and onPageShown.
        if (activity != null) {
            ((NewTabMainActivity) activity).removeTouchListener(touchListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // Only request code 3, from requestRecordPermission, is handled. A grant does nothing
        // further. A denial builds a PermissionTipDialog whose message asks the user to allow
        // recording in settings.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    PermissionTipDialog permissionTipDialog = new PermissionTipDialog(getActivity(), null);
                    permissionTipDialog.setMessage("爱芽需要录音权限，请前往\"设置\"手动允许");
                }
                break;
        }
    }

    //隐藏录音
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndSpeechEvnt(VisibilityEvent event) {
        // Acts only when the event says visible and the wave view exists. It returns the UI to the
        // text bar but does not stop the recognizer.
        if (event.isVisible()) {
            if (waveView != null) {
                ((NewTabMainActivity) getActivity()).tabMenu.setVisibility(View.VISIBLE);
                ((NewTabMainActivity) getActivity()).defaultTabLayout.setVisibility(View.GONE);
                voiceInputLayout.setVisibility(View.GONE);
                inputRootView.setVisibility(View.VISIBLE);
                waveView.reset();
            }
        }
    }

    @Override
    public void onVolumeLevel(int level) {
        // The level is handed unchanged to the wave view, and its overlaid text is cleared.
        if (waveView != null) {
            waveView.start(level);
            waveView.setText("");
        }
    }

    //语音识别结果回调
    @Override
    public void onRecognized(String sendContent) {
        // Follows the same routing as sendMessage, but without a network check or stopping
        // playback. The UI returns to the text bar even when the result is empty.
        LogUtil.d("讯飞回调的结果" + sendContent);
        if (!"".equals(sendContent)) {
            if (isNotWakeWord(sendContent)) {//不属于一级场景的语音访问
                LogUtil.e("消息发送通过AS调用");
                if (profile != null && MainApplication.getInstance() != null) {
                    if (profile.getContent() != null && UserSession.getInstance() != null) {
                        if (UserSession.getInstance().getDeviceId() != null) {
                            speechSender.sendMessage(profile, MainApplication.getInstance().getLocationX(), MainApplication.getInstance().getLocationY(), sendContent);
                            LogUtil.d("语音消息发送通过AS调用发送给对话管理器");
                        }
                    }
                }
                EventBus.getDefault().post(new MessageSendEvent(true));
            } else {//属于一级场景的语音访问
                LogUtil.e("消息发送直接调用对应场景服务");
                if (profile != null) {
                    sceneActivatePresenter.requestSceneActivate(profile, DeviceUtil.createMessageId(), UserSession.getInstance().getDeviceId(), sendContent, MainApplication.getInstance().getLocationX()
                            , MainApplication.getInstance().getLocationY());
                }
            }

            MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
            chatMessages.setChatmessage(sendContent);
            chatMessages.setCreate_time(System.currentTimeMillis() + "");
            MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
            // Here CountEvent is posted before setLastMessage; sendMessage sets the last message
            // first.
            EventBus.getDefault().post(new CountEvent(1));
            MainApplication.getInstance().setLastMessage(sendContent);
        }
        ((NewTabMainActivity) getActivity()).tabMenu.setVisibility(View.VISIBLE);
        ((NewTabMainActivity) getActivity()).defaultTabLayout.setVisibility(View.GONE);
        voiceInputLayout.setVisibility(View.GONE);
        inputRootView.setVisibility(View.VISIBLE);
        if (waveView != null) {
            waveView.reset();
        }
    }

    @Override
    public void onRecognitionError(String s) {
        // The error text is shown in the chat as if spoken: once in the plain chat list with type
        // 0, and once in the main list as a speech/standard message.
        MainApplication.getInstance().getChatMessages().add(new ChatMessage(0, s));
        Messages messages = new Messages();
        MessageBody body = new MessageBody();
        messages.setMessage_type("speech/standard");
        messages.setCreate_time(System.currentTimeMillis() + "");
        body.setSpeech(s);
        messages.setMessage_body(body);
        LogUtil.d("显示用户说话声音太小的内容" + messages.toString());
        // The time is parsed back from the string set a few lines above, so the parse always
        // receives digits.
        MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(messages, null, Long.parseLong(messages.getCreate_time()), "app"));
        EventBus.getDefault().post(new CountEvent(1));
        //录音切断计时
        EventBus.getDefault().post(new UserNoInputEvent(true));

        if (waveView != null) {
            ((NewTabMainActivity) getActivity()).tabMenu.setVisibility(View.VISIBLE);
            ((NewTabMainActivity) getActivity()).defaultTabLayout.setVisibility(View.GONE);
            voiceInputLayout.setVisibility(View.GONE);
            inputRootView.setVisibility(View.VISIBLE);
            if (waveView != null) {
                waveView.reset();
            }
        }
    }


    //更新录音结果显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceInputWordsGetEvent(TextEvent event) {
        // Replaces the swipe-up hint with the words received so far.
        deleteText.setText(event.getText());
    }

    /**
     * Added to the activity so any ACTION_DOWN on the screen hides the keyboard. It returns false
     * so the touch still reaches the views.
     */
    public NewTabMainActivity.TouchEventListener touchListener = new NewTabMainActivity.TouchEventListener() {
        @Override
        public boolean dispatchTouch(MotionEvent event) {
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
            return false;
        }
    };

    /**
     * No action is taken for incoming messages in this fragment.
     */
    @Override
    public void onMessage(MessageGet message) {

    }

    @Override
    public void onArrivalConfirmed(Status status) {

    }

    /**
     * Scene activation results are only logged; nothing in the UI changes.
     */
    @Override
    public void onResponse(SmBaseResponse response) {
        LogUtil.d("拦截唤醒词，直接执行场景服务的回调：" + new Gson().toJson(response));
    }

    @Override
    public void onPartialResult(CharSequence message) {
        // Partial dictation text is only logged. The visible words come through TextEvent instead.
        LogUtil.e("语音听写后返回的回调结果" + message);
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("消息发送失败");
        if (e != null) {
            // ProgressEvent(1) is posted only for a non-null throwable.
            EventBus.getDefault().post(new ProgressEvent(1));
        }

    }

    @Override
    public void onMessageSent(StatusWithUrl statusWithUrl) {
        Log.i("创建消息后返回的回调信息", statusWithUrl.toString());
        // Only the exact status "success" counts. It stores the send time in milliseconds under
        // "send_time" and posts ProgressEvent(0). Any other status posts ProgressEvent(1) and
        // CountEvent(0).
        if ("success".equals(statusWithUrl.getStatus())) {
            long creat = System.currentTimeMillis();
            PreferenceUtil.getInstance().putLong("send_time", creat);
            EventBus.getDefault().post(new ProgressEvent(0));
        } else {
            EventBus.getDefault().post(new ProgressEvent(1));
            EventBus.getDefault().post(new CountEvent(0));
        }

    }

    public void stopChatSpeech() {
        // Delegates to the chat list. It does nothing before the chat list exists.
        if (chatListFragment!=null){
            chatListFragment.stopSpeech();
        }
    }
}
