/*
 * Runs the chat input bar of the main scrolling screen, which switches between a tap-to-speak
 * button, a voice-recording panel with a wave view, and a text box with a send button. Spoken
 * input goes to a VoiceRecognizer whose callbacks (onVolumeLevel, onRecognized,
 * onRecognitionError) come back to this fragment, and typed input goes through sendText. Both
 * paths use shouldSendToScene to pick a route: the chat presenter, or the scene presenter when the
 * text exactly matches a cached wake phrase. EventBus subscriptions and a broadcast receiver, set
 * up in onCreate and released in onDestroy, let other components silence or resume speech output,
 * hide the keyboard and collapse the voice panel. The host activity must be a ScrollMainActivity,
 * because the fragment casts getActivity() to it to resize the input area and scroll the page.
 */
package com.rallerio.view.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.event.ActiveEvent;
import com.rallerio.event.ChangeEvent;
import com.rallerio.event.CountEvent;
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
import com.rallerio.view.main.ScrollMainActivity;
import com.rallerio.view.main.fdView.FDScrollView;
import com.rallerio.view.widget.PermissionTipDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements three callback interfaces so that the recognizer and both presenters, which are all
 * given this instance in onCreate, report their results to the same object.
 */
public class InputFragment extends Fragment implements SceneBaseCallback, MessageCallback,MessageStatusCallback{
    /**
     * Stays null until registerControlReceiver runs; onDestroy unregisters it and sets it back to
     * null, so one instance registers it at most once per lifetime.
     */
    private BroadcastReceiver controlReceiver;
    private LineWaveVoiceView waveView;
    private View rootView;
    private VoiceRecognizer voiceRecognizer;
    private VoicePlayer ttsPlayer;
    /**
     * Set to true by a tap on the speak button and cleared by the first ACTION_UP on the voice
     * panel, so that only this first release re-enables speech output and records the release
     * time.
     */
    private boolean speechPending;
    private ProfileUpdatePresenter chatSender;//发送消息
    private SceneSavePresenter sceneRequester;

    private MainApplication app;
    private ProfileInfo profileInfo;
    private RelativeLayout speakLayout;
    private RelativeLayout chatInputLayout;
    private EditText wordEdit;
    private ImageView sendButton;
    private RelativeLayout inputParent;
    private LinearLayout voiceInputLayout;
    private TextView inputText;
    private TextView deleteText;
    private final int defaultMode = 2;

    /**
     * Needs every view field that onCreateView looked up, because each listener dereferences them;
     * it is called once per onCreateView.
     */
    private void bindListeners() {


        speakLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ScrollMainActivity)getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),220));
                voiceInputLayout.setVisibility(View.VISIBLE);
                speakLayout.setVisibility(View.GONE);
                // Without the recording permission this only asks for it, yet the voice panel
                // below is still shown.
                startRecording();
                ChangeEvent changeEvent = new ChangeEvent();
                changeEvent.setChanged(true);
                EventBus.getDefault().post(changeEvent);
                /**
                 * 判断网络连接
                 */
                if(!NetworkUtil.isNetworkAvailable()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be detached during the two-second delay, in which
                            // case getActivity() returns null and nothing is touched.
                            if (getActivity() == null) {
                                return;
                            }
                            if(null!=waveView){
                                voiceInputLayout.setVisibility(View.GONE);
                                speakLayout.setVisibility(View.VISIBLE);
                                waveView.reset();
                                ((ScrollMainActivity) getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),70));
                            }
                            new ToastPresenter(getActivity()).showNoNetwork(getActivity());
                        }
                    },2000);
                }
                InputBtnTouchEvent inputBtnTouchEvent = new InputBtnTouchEvent();
                inputBtnTouchEvent.setTouchModel(0);
                EventBus.getDefault().post(inputBtnTouchEvent);
                inputText.setText("");
                deleteText.setText("上滑取消");
                // Arms the one-shot ACTION_UP handling in the voice panel's touch listener.
                speechPending = true;
            }

        });
        // A long press switches to typed input. Returning true consumes the event, so the click
        // handler above does not also start a recording.
        speakLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                speakLayout.setVisibility(View.GONE);
                chatInputLayout.setVisibility(View.VISIBLE);
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // Focus is requested first because showSoftInput works on the focused view;
                    // this opens the keyboard on wordEdit.
                    wordEdit.requestFocus();
                    manager.showSoftInput(wordEdit, 0);
                }
                return true;
            }
        });



        // A tap on the open voice panel cancels it: the panel collapses, the recognizer stops and
        // UserNoInputEvent(true) is posted.
        voiceInputLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=waveView){
                    voiceInputLayout.setVisibility(View.GONE);
                    speakLayout.setVisibility(View.VISIBLE);
                    waveView.reset();
                    ((ScrollMainActivity) getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),70));
                }
                voiceRecognizer.stop();
                EventBus.getDefault().post(new UserNoInputEvent(true));
            }
        });

        // Returns false, so the view still processes the gesture after this listener and a plain
        // tap also reaches the click handler above.
        voiceInputLayout.setOnTouchListener(new View.OnTouchListener() {
            // These fields belong to the single listener instance and carry the press position
            // from ACTION_DOWN to the matching ACTION_UP.
            float downY, upY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // voiceInputLayout was looked up by this id, so this block runs for every event on
                // the panel.
                if (v.getId() == R.id.voice_input) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Pressing the panel stops any speech output that is playing, so playback
                        // does not overlap the user's voice.
                        ttsPlayer.setSpeaking(false);
                        ttsPlayer.stop();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP && speechPending) {
                        LogUtil.d("结束长按状态");
                        // Stores the release time through setLatitude before speech output is
                        // re-enabled.
                        MainApplication.getInstance().setLatitude(System.currentTimeMillis());
                        ttsPlayer.setSpeaking(true);
                        speechPending = false;
                    }
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.d("输入fragment按下");
                        downY = event.getRawY();
                        ChangeEvent changeEvent = new ChangeEvent();
                        changeEvent.setChanged(true);
                        EventBus.getDefault().post(changeEvent);

                        if(((ScrollMainActivity)getActivity()).scrollView!=null){
                            ((ScrollMainActivity)getActivity()).scrollView.fullScroll((ScrollView.FOCUS_UP));//回到顶部
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        LogUtil.d("输入fragment抬起");
                        upY = event.getRawY();
                        // Both values are raw screen coordinates, so a negative difference means
                        // the finger moved up.
                        float subY = upY - downY;//去掉绝对值正负表示方向，上负下正
                        // Threshold example: on a 1920 px screen it is 192 px. Pressing at 1500
                        // and releasing at 1250 gives -250 and collapses the panel; releasing at
                        // 1400 gives -100, which is too small.
                        if (subY < 0 && Math.abs(subY) > (getScreenHeight() / 10)) {//上滑超过屏幕的十分之一
                            LogUtil.d("输入fragment上滑");
                            if(null!=waveView){
                                voiceInputLayout.setVisibility(View.GONE);
                                speakLayout.setVisibility(View.VISIBLE);
                                waveView.reset();
                                ((ScrollMainActivity) getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),70));
                            }
                        }else{
                            LogUtil.d("其他事件");
                        }
                        break;
                }
                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.d("点击发送");
                speakLayout.setVisibility(View.VISIBLE);
                chatInputLayout.setVisibility(View.GONE);
                String userChatMessage = wordEdit.getText().toString();
                // Drops any pending IME composition before the field is cleared further down.
                wordEdit.clearComposingText();
                // Empty text is not sent, but the bar still switches back and speech output is
                // still re-enabled.
                if (userChatMessage != null && !"".equals(userChatMessage)) {
                    sendText(userChatMessage);
                }
                ttsPlayer.setSpeaking(true);
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // Hides the keyboard using the decor view's window token. The field is cleared
                    // only when the input manager was found.
                    manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    wordEdit.setText("");
                }
            }
        });
        wordEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // An action of 1 is ACTION_UP, so each key press is handled once, on release.
                if(keyCode== KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == 1){
                    LogUtil.d("点击了右下角的发送按键");
                    String userChatMessage = wordEdit.getText().toString();
                    if (userChatMessage != null && !"".equals(userChatMessage)) {
                        sendText(userChatMessage);
                    }
                    ttsPlayer.setSpeaking(true);
                    FDScrollView scrollView = ((ScrollMainActivity) getActivity()).scrollView;
                    if (scrollView != null) {
                        scrollView.fullScroll((ScrollView.FOCUS_UP));//回到顶部
                    }
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null) {
                        manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        wordEdit.setText("");
                    }
                }else if(keyCode== KeyEvent.KEYCODE_DEL && keyEvent.getAction() == 1){
                    String noDeleteEmoji = wordEdit.getText().toString();
                    int start = Math.min(wordEdit.getSelectionStart(), wordEdit.getSelectionEnd());
                    int end = Math.max(wordEdit.getSelectionStart(), wordEdit.getSelectionEnd());
                    if(start == end && start > 0){
                        start = noDeleteEmoji.offsetByCodePoints(end, -1);
                    }
                    if(start >= 0 && start < end){
                        wordEdit.getText().delete(start, end);
                    }
                }
                // Consumes ENTER and DEL on both press and release, so EditText's own handling
                // never runs for these keys and only the code above sends or deletes.
                return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DEL;
            }
        });


        ((ScrollMainActivity) getActivity()).addKeyboardListener((ScrollMainActivity) getActivity(), new ScrollMainActivity.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShown,int keyboradHeights) {
                LogUtil.d("输入的fragment获取软键盘高度的监听回调：" + isShown+"####软键盘高度为："+keyboradHeights);
                // Places inputParent directly above the keyboard. Example: window 1920, keyboard
                // 800, bar height 200, status bar 60 gives a top margin of 1920 - 800 - 200 + 60 =
                // 980.
                int windowHeight = DisplayUtil.getScreenHeight(InputFragment.this.getContext()); // 获取屏幕高度
                int stateBarHeight = DisplayUtil.getStatusBarHeight(InputFragment.this.getContext()); // 获取状态栏高度
                ViewGroup.MarginLayoutParams reactMarginLayoutParams = new ViewGroup.MarginLayoutParams(inputParent.getLayoutParams());
                // The height comes from the layout params, so this calculation depends on the
                // layout giving inputParent a fixed height.
                int height = reactMarginLayoutParams.height;
                LogUtil.d("windowHeight"+windowHeight+"stateBarHeight"+stateBarHeight+"height"+height);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(reactMarginLayoutParams);
                params.topMargin = (windowHeight - keyboradHeights) - height + stateBarHeight;
                inputParent.setLayoutParams(params);
            }
        });

    }

    /**
     * Request code 3 asks for the permission; onRequestPermissionsResult handles the answer under
     * the same code.
     */
    private void startRecording() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO},
                    3);
        } else {
            LogUtil.d("开始录音");
            voiceRecognizer.start(0);
        }
    }

    private void registerControlReceiver() {
        // The null check makes repeated calls do nothing once the receiver exists.
        if (controlReceiver == null) {
            controlReceiver = new WordReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("fitme.intent.action.SHOW_WORD_FROM");
            filter.addAction("fitme.intent.action.SHOW_WORD_TO");
            filter.addAction("fitme.intent.action.CONTROL_DOWN");
            filter.addAction("fitme.intent.action.CONTROL_UP");
            getActivity().registerReceiver(controlReceiver, filter);
        }
    }

    /**
     * Returns the default display's height in pixels; the swipe-up threshold is a tenth of it.
     */
    private int getScreenHeight() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * An inner class, so it can reach ttsPlayer. It dispatches on the four actions in the filter
     * built by registerControlReceiver.
     */
    class WordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("fitme.intent.action.SHOW_WORD_FROM".equals(action)) {
                String text = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                String wordText = intent.getExtras().getString("fitme.intent.action.EXTRA_DETIALS");
                // Speaks only when the profile flag is set. Any exception from reading the profile
                // is caught so that the rest of the handler still runs.
                try {//判断设置是否播放语音
                    boolean is_play_voice=MainApplication.getInstance().getProfile().is_play_voice();
                    if (is_play_voice) {
                        ttsPlayer.speak(text);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (wordText != null && !"".equals(wordText)) {
                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    MessageBody messageBody = gson.fromJson(wordText, MessageBody.class);
                    String jo = gson.toJson(messageBody);
                    LogUtil.d("taskType:" + messageBody.getTask_type());
                    String wordtext = messageBody.getTask_result_speech_text().toString();
                    bundle.putString("myJson", jo);
                }
            } else if ("fitme.intent.action.SHOW_WORD_TO".equals(action)) {
                String text = intent.getExtras().getString("fitme.intent.action.EXTRA_WORD");
                showText(text);
            } else if ("fitme.intent.action.CONTROL_DOWN".equals(action)) {
                ttsPlayer.setSpeaking(false);
                ttsPlayer.stop();
            } else if ("fitme.intent.action.CONTROL_UP".equals(action)) {
                ttsPlayer.setSpeaking(true);
            }
        }
    }

    public void showText(String text) {
    }

    @Override
    public void onMessage(MessageGet msg) {
    }

    @Override
    public void onPartialResult(CharSequence msg) {
        LogUtil.i("语音听写后返回的回调结果" + msg);
    }

    @Override
    public void onArrivalConfirmed(Status status) {
    }
    @Override
    public void onError(Throwable e) {
        LogUtil.i("消息发送失败");
        // A ProgressEvent(1) is posted only when a throwable is actually passed in.
        if (e != null) {
            EventBus.getDefault().post(new ProgressEvent(1));
        }
    }

    /**
     * @param status 消息发送后返回对象
     *               存入消息状态当前为成功是才管用
     */
    @Override
    public void onMessageSent(StatusWithUrl status) {
        Log.i("创建消息后返回的回调信息", status.toString());

        // The status comparison is case-sensitive. On success the send time is stored under
        // "send_time" and ProgressEvent(0) is posted; any other status posts ProgressEvent(1)
        // followed by CountEvent(0).
        if ("success".equals(status.getStatus())) {
            long ll = System.currentTimeMillis();
            PreferenceUtil.getInstance().putLong("send_time", ll);

            EventBus.getDefault().post(new ProgressEvent(0));

        } else {
            EventBus.getDefault().post(new ProgressEvent(1));
            try {
                boolean is_play_voice = MainApplication.getInstance().getProfile().is_play_voice();
            } catch (Exception e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(new CountEvent(0));

        }
    }

    @Override
    public void onRecognized(final String result) {
        LogUtil.d("讯飞回调的结果" + result);
        // An empty result skips sending but still falls through to the panel reset at the end.
        if (!"".equals(result)) {
            if (shouldSendToScene(result)) {
                LogUtil.i("消息发送通过AS调用");
                // When the profile is missing, nothing is sent and no error is reported.
                if (profileInfo != null && MainApplication.getInstance() != null)
                    chatSender.sendMessage(profileInfo, MainApplication.getInstance().getLocationX(),
                            MainApplication.getInstance().getLocationY(), result);
            } else {//直接调用对应的场景服务
                LogUtil.i("消息发送直接调用对应场景服务");
                if (profileInfo != null) {
                    sceneRequester.requestSceneActivate(profileInfo, DeviceUtil.createMessageId(),
                            UserSession.getInstance().getDeviceId(), result, MainApplication.getInstance().getLocationX(),
                            MainApplication.getInstance().getLocationY());
                }
            }

            // The result is added to the local history only when a network is available.
            // CountEvent(1) and the last-message update below happen either way, unlike in
            // sendText.
            if (NetworkUtil.isNetworkAvailable()) {
                MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                chatMessages.setChatmessage(result);
                chatMessages.setCreate_time("" + System.currentTimeMillis());
                MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
            }

            EventBus.getDefault().post(new CountEvent(1));


            MainApplication.getInstance().setLastMessage(result);
        }

        // 将输入的布局重置状态
        voiceInputLayout.setVisibility(View.GONE);
        speakLayout.setVisibility(View.VISIBLE);
        if(null!=waveView){
            waveView.reset();
        }
        ((ScrollMainActivity) getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),70));
    }

    /**
     * 读取感知服务缓存的语音唤醒词，判断设置是否需要通过AS调用
     * @param result 用户发送的消息
     * @return 唤醒词列表包含这个消息表示不需要通过AS调用
     */
    private boolean shouldSendToScene(String result) {
        // Returns true (the chat route) when the cache is null or when no cached phrase matches,
        // and false only on an exact, case-sensitive match. Example: with cached "turn on lights",
        // the input "turn on lights" goes to the scene service, while "Turn on lights" goes to
        // chat.
        boolean bAS = true;
        List<SmUserConfigGetBean.Speech> speeches = SceneCacheFiles.readSpeechCache();
        LogUtil.i("发送消息前读取到的唤醒词列表："+new Gson().toJson(speeches));
        if (null != speeches) {
            boolean sStandard = false;
            for (SmUserConfigGetBean.Speech speech :
                    speeches) {
                // The loop does not stop at the first match; later phrases cannot reset the flag,
                // so the outcome is the same.
                if(result.equals(speech.getSpeech())){
                    sStandard = true;
                }
            }
            if (sStandard) {
                bAS = false;
            } else {
                bAS = true;
            }
        }
        return bAS;
    }

    @Override
    public void onRecognitionError(final String err) {

        // The error text is added to both message lists, tagged "speech/standard" in the main
        // list, so it shows up like a normal user message.
        MainApplication.getInstance().getChatMessages().add(new ChatMessage(0, err));

        Messages messages = new Messages();
        MessageBody msbody = new MessageBody();
        messages.setMessage_type("speech/standard");
        messages.setCreate_time("" + System.currentTimeMillis());
        msbody.setSpeech(err);
        messages.setMessage_body(msbody);
        LogUtil.d("显示用户说话声音太小的内容"+messages.toString());

            // create_time was set from currentTimeMillis two lines above, so parsing it back to a
            // long cannot fail.
            MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(messages,null,Long.parseLong(messages.getCreate_time()),"app"));

        EventBus.getDefault().post(new CountEvent(1));
        EventBus.getDefault().post(new UserNoInputEvent(true));


        if(null!=waveView){
            voiceInputLayout.setVisibility(View.GONE);
            speakLayout.setVisibility(View.VISIBLE);
            waveView.reset();
            ((ScrollMainActivity) getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),70));
        }
    }

    /**
     * Uses the same routing as onRecognized, but posts no CountEvent and does not reset the wave
     * view or the input height. The last message is stored only when online.
     */
    private void sendText(String result) {
        LogUtil.d("用户发送的消息" + result);
        voiceInputLayout.setVisibility(View.GONE);
        speakLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put("content", result);
        if (!"".equals(result)) {
            if (shouldSendToScene(result)) {
                LogUtil.i("消息发送通过AS调用");
                if (profileInfo != null && MainApplication.getInstance() != null)
                    chatSender.sendMessage(profileInfo, MainApplication.getInstance().getLocationX(),
                            MainApplication.getInstance().getLocationY(), result);
            } else {//直接调用对应的场景服务
                LogUtil.i("消息发送直接调用对应场景服务");
                if (profileInfo != null) {
                    sceneRequester.requestSceneActivate(profileInfo, DeviceUtil.createMessageId(),
                            UserSession.getInstance().getDeviceId(), result, MainApplication.getInstance().getLocationX(),
                            MainApplication.getInstance().getLocationY());
                }
            }


            if (NetworkUtil.isNetworkAvailable()) {
                MainChatMessage.ChatMessages chatMessages = new MainChatMessage.ChatMessages();
                chatMessages.setChatmessage(result);
                chatMessages.setCreate_time("" + System.currentTimeMillis());
                MainApplication.getInstance().getMainChatMessages().add(new MainChatMessage(null, chatMessages, System.currentTimeMillis(), "app"));
                MainApplication.getInstance().setLastMessage(result);
            }
        }
    }

    /**
     * 文本输入界面返回的回调
     *
     * @param requestCode
     * @param data        intent请求结果，包含输入的文字
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 is handled. The entered text is read from the "result" extra.
        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                String text = data.getExtras().getString("result");
                LogUtil.d("文本输入，打开返回，获取输入的内容：" + text);
                if (text != null && !"".equals(text)) {
                    sendText(text);
                }
                // Speech output is re-enabled on any OK result, even when the returned text is
                // empty.
                ttsPlayer.setSpeaking(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers for the three @Subscribe handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Uses the host activity as the registration context, and onDestroy unregisters on the
        // same activity.
        registerControlReceiver();
        app = MainApplication.getInstance();
        // The profile is read once here, and every send path checks this cached value for null.
        profileInfo = app.getProfile();

        // Passing this wires the recognizer's and presenters' callbacks to the methods of this
        // class.
        voiceRecognizer = new VoiceRecognizer(getActivity(), this);
        ttsPlayer = new VoicePlayer(getActivity());
        chatSender = new ProfileUpdatePresenter(this);
        sceneRequester = new SceneSavePresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frament_input, container, false);
        speakLayout = rootView.findViewById(R.id.image_input_or_speak);

        waveView = rootView.findViewById(R.id.volumeview);
        inputParent = rootView.findViewById(R.id.input_parent);

        deleteText = rootView.findViewById(R.id.text_del);
        voiceInputLayout = rootView.findViewById(R.id.voice_input);
        inputText = rootView.findViewById(R.id.tv_input);
        chatInputLayout = rootView.findViewById(R.id.chat_word_input);
        wordEdit = rootView.findViewById(R.id.edit_input_word);
        sendButton = rootView.findViewById(R.id.image_send);
        bindListeners();
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Unregisters the receiver before ttsPlayer is released, so a later broadcast cannot reach
        // the released player.
        if (controlReceiver != null) {
            getActivity().unregisterReceiver(controlReceiver);
            controlReceiver = null;
        }
        ttsPlayer.release();
        voiceRecognizer.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onVolumeLevel(int level) {
        // Each volume level from the recognizer drives the wave animation and clears its label.
        if (null != waveView) {
            waveView.start(level);
            waveView.setText("");
        }
    }

    @Override
    public void onResponse(SmBaseResponse response) {
        // 感知场景请求回调
        LogUtil.d("拦截唤醒词，直接执行场景服务的回调："+new Gson().toJson(response));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEndSpeechEvnt(VisibilityEvent event) {
        // A visible event collapses the voice panel in the same way as the other reset paths.
        if (event.isVisible()) {
            if(null!=waveView){
                voiceInputLayout.setVisibility(View.GONE);
                speakLayout.setVisibility(View.VISIBLE);
                waveView.reset();
                ((ScrollMainActivity) getActivity()).setInputHeight((int) DensityUtil2.dpToPx(MainApplication.getInstance(),70));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 3: {
                // On refusal, builds a PermissionTipDialog whose message asks the user to allow
                // recording in the settings.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    new PermissionTipDialog(getActivity(), null)
                            .setMessage("爱芽需要录音权限，请前往\"设置\"手动允许");
                }
                return;
            }
        }
    }

    /**
     * 软键盘的关闭的方法
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoftInputHideEvent(ActiveEvent event) {
        // Closes the text-input mode when an active event arrives: it restores the speak button,
        // hides the keyboard and clears the field.
        if (event.isActive()) {
            speakLayout.setVisibility(View.VISIBLE);
            chatInputLayout.setVisibility(View.GONE);
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                wordEdit.setText("");
            }
        }
    }

    /**
     * 更新语音输入的提示文字
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceInputWordsGetEvent(TextEvent event) {
        // Replaces the hint under the voice panel, which the speak-button tap set to its initial
        // text.
        deleteText.setText(event.getText());
    }

}
