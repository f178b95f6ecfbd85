/*
 * Lets the user enter or edit one phrase for a smart scene, checks it on the device and then with
 * the server, and returns it to the calling screen as an activity result. Intent extras set the
 * mode (add or edit), list position, scene id and starting text. A text watcher filters the input,
 * updates the counter and decides whether the title-bar submit action is enabled. On submit, the
 * text must pass a prefix check and a duplicate check against lists received over EventBus, and is
 * then verified through SceneSwitchPresenter; onVerified finishes the screen with the result.
 * Template phrases loaded by SceneActionTemplatePresenter appear as tappable chips that fill the
 * input, and the canRequest and submittedWords fields tie a submit tap to its verification
 * callback.
 */
package com.rallerio.view.Activity.SmartScene;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.eventbus.SceneNameEditEvent;
import com.rallerio.bean.smartScene.SceneActionTemplateBean;
import com.rallerio.bean.smartScene.SceneDetailBean;
import com.rallerio.bean.smartScene.SmBaseResponse;
import com.rallerio.presenter.scene.SceneActionTemplatePresenter;
import com.rallerio.presenter.scene.SceneSwitchPresenter;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.view.Activity.SmartScene.callback.SceneActionTemplateCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneStatusCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmSay2AyahEditActivity extends MicroBaseActivity implements View.OnClickListener, SceneActionTemplateCallback, SceneStatusCallback {
    private String words;
    private EditText wordsInput;
    private ImageButton backButton;
    private MainApplication app;
    private TextView titleView;
    private TextView rightTitleView;
    private int addMode;// 0--添加 1--修改
    /**
     * Cleared when a verify request is sent and set again in onVerified, so this screen has at
     * most one request in flight.
     */
    private boolean canRequest = true;
    private int position;
    private SceneActionTemplatePresenter templatePresenter;
    private SceneSwitchPresenter speechPresenter;
    private ProfileInfo profile;
    private TextView wordCounter;
    private ImageView clearButton;
    private RelativeLayout deleteLayout;
    private FlowLayout flowLayout;
    private List<String> templates;
    /**
     * Written only by the text watcher; onClick ignores submit taps while it is false, which is
     * also its value before the first edit.
     */
    private boolean canSubmit;
    /**
     * sayList and doWords stay null until onSceneNameEditEvent arrives; checkRepeat reads both.
     */
    private List<String> sayList;
    private List<String> doWords;
    /**
     * Starting text from the intent. In edit mode, submit is enabled only when the trimmed input
     * differs from it, and checkRepeat lets the input match sayList only when it equals this
     * value.
     */
    private String originalWords = "";
    /**
     * Copy of the text sent with the last verify request; onVerified returns this, so edits made
     * while waiting do not change what is sent back.
     */
    private String submittedWords = "";
    private long sceneId;

    /**
     * Removes every character that is not an ASCII letter, digit or CJK ideograph in the range
     * U+4E00 to U+9FA5, so spaces and punctuation are removed too; for example "Hi, 你好 1!" becomes
     * "Hi你好1". The pattern is compiled again on each call.
     */
    public static String cleanText(String input) throws PatternSyntaxException {
        final String REGEX = "[^a-zA-Z0-9\u4e00-\u9fa5]";
        // 清洗掉除了汉字，英文字母 ，数字以外的所有其他字符，以及空格
        Pattern p = Pattern.compile(REGEX);
        Matcher m = p.matcher(input);
        return m.replaceAll("").trim();
    }

    /**
     * Reads sayList and doWords, which are filled only by onSceneNameEditEvent. In edit mode a
     * match in sayList is allowed only when it equals the original words. That match also
     * skips the doWords check because of the else-if.
     */
    private boolean checkRepeat(String input) {
        // Local flag, separate from the field of the same name; it starts true and any failed
        // check clears it.
        boolean canSubmit = true;
        if (sayList.contains(input)) {
            // Example: in add mode, any match in sayList fails; in edit mode with original "abc",
            // input "abc" passes this branch, but any other match fails.
            if (addMode == 0 || !originalWords.equals(input)) {
                Toast toast = Toast.makeText(this, "对爱芽说的话不能重复", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                canSubmit = false;
            }
        } else if (doWords.contains(input)) {
            Toast toast = Toast.makeText(this, "不能与让爱芽执行的动作重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            canSubmit = false;
        }
        return canSubmit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
                finish();
                break;

            case R.id.title_right_tv:
                // Taps do nothing while the action is disabled. The checks below run in order, and
                // the first failure stops the submit, showing at most a toast.
                if (canSubmit) {
                    String input = wordsInput.getText().toString().trim();
                    // Checked on the trimmed text from the field.
                    if (input.startsWith("在吗爱芽")) {
                        Toast toast = Toast.makeText(this, "不能以在吗爱芽开头", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    }
                    if (!checkRepeat(input)) {
                        break;
                    }
                    // Without a profile the tap is dropped with no message and no request is sent.
                    if (profile == null) {
                        break;
                    }
                    // canRequest stays false until onVerified runs, so repeated taps send
                    // only one request. Add mode passes 0 as the scene id.
                    if (addMode == 0) {
                        if (canRequest) {
                            submittedWords = input;
                            speechPresenter.requestSceneVerify(profile, 0L, input, 0L);
                            canRequest = false;
                        }
                    } else {
                        if (canRequest) {
                            submittedWords = input;
                            speechPresenter.requestSceneVerify(profile, sceneId, input, 0L);
                            canRequest = false;
                        }
                    }
                }
                break;
            case R.id.Rl_delete: {
                showDeleteDialog();
                break;
            }
            case R.id.img_delete: {
                // Clearing the field runs the text watcher, which hides this button, sets the
                // counter to 0/20 and disables submit.
                wordsInput.setText("");
                break;
            }
            default:
                break;
        }
    }

    /**
     * On confirm, returns RESULT_OK with the position and a delete flag set to true instead of
     * words, so the caller can remove the entry; cancel does nothing.
     */
    private void showDeleteDialog() {
        TipDialog dialog = new TipDialog(this, new DialogActionListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("delete", true);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setMessage("确定要删除吗？");
        dialog.setSureTextOrDefault("确定");
        dialog.setCancelTextOrDefault("取消");
        dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
        dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
    }

    @Override
    public void onTemplatesLoaded(SceneActionTemplateBean response) {
        // Any other status adds no chips; on success the templates field is replaced by the list
        // from the response.
        if ("success".equals(response.getStatus())) {
            templates = response.getTemplates();
            Random random = new Random();
            for (int i = 0; i < templates.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(templates.get(i));
                textView.setPadding((int) DensityUtil2.dpToPx(this, 10), (int) DensityUtil2.dpToPx(this, 5), (int) DensityUtil2.dpToPx(this, 10), (int) DensityUtil2.dpToPx(this, 5));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setHeight((int) DensityUtil2.dpToPx(this, 36));
                // nextInt(3) yields 0, 1 or 2, picking one of three text color and background
                // pairs for each chip, so colors can change between loads.
                int index = random.nextInt(3);
                if (index == 0) {
                    textView.setTextColor(Color.parseColor("#FF31B4FB"));
                    textView.setBackgroundResource(R.drawable.smart_scene_words_bg1);
                } else if (index == 1) {
                    textView.setTextColor(Color.parseColor("#FF1EC4BD"));
                    textView.setBackgroundResource(R.drawable.smart_scene_words_bg2);
                } else {
                    textView.setTextColor(Color.parseColor("#FFFF8727"));
                    textView.setBackgroundResource(R.drawable.smart_scene_words_bg3);
                }
                // 为item设置点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 处理点击事件
                        wordsInput.setText(textView.getText().toString());
                        wordsInput.setSelection(textView.getText().toString().length());
                    }
                });
                flowLayout.addView(textView);
            }
        }
    }

    @Override
    public void onVerified(SmBaseResponse response) {
        // Reset before the status is checked, so any response, success or not, lets the next
        // submit tap send again.
        canRequest = true;
        LogUtil.log("校验speech的回调:" + new Gson().toJson(response));
        if ("success".equals(response.getStatus())) {
            // Sends back the text that was submitted with the request.
            String input = submittedWords;
            Intent intent = new Intent();
            if (addMode == 0) {
                intent.putExtra("words", input);
                // Position -1 in add mode lets the caller tell a new entry from an edit at a given
                // index.
                intent.putExtra("position", -1);
            } else {
                intent.putExtra("words", input);
                intent.putExtra("position", position);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else if ("speech repetition".equals(response.getStatus())) {
            Toast toast = Toast.makeText(this, "对爱芽说的话不能重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if ("speech repetition to motion".equals(response.getStatus())) {
            Toast toast = Toast.makeText(this, "不能与让爱芽执行的动作重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if ("motion repetition to speech".equals(response.getStatus())) {
            Toast toast = Toast.makeText(this, "不能与对爱芽说的话重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    protected void initView() {
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Registered here and unregistered in onDestroy, so the duplicate lists can arrive at any
        // time while the screen exists.
        EventBus.getDefault().register(this);
        backButton = findViewById(R.id.title_back_btn);
        titleView = findViewById(R.id.title_tv);
        rightTitleView = findViewById(R.id.title_right_tv);
        rightTitleView.setVisibility(View.VISIBLE);
        // Starts in the disabled color; the text watcher switches between this color and the
        // enabled one.
        rightTitleView.setTextColor(Color.parseColor("#FF999999"));
        titleView.setText("对爱芽说");
        wordsInput = findViewById(R.id.et_say_2_ayah);
        clearButton = findViewById(R.id.img_delete);
        deleteLayout = findViewById(R.id.Rl_delete);
        deleteLayout.setVisibility(View.GONE);
        wordCounter = findViewById(R.id.tv_words_number);
        flowLayout = findViewById(R.id.flow_layout);
        app = MainApplication.getInstance();
        app.addActivity(this);
        profile = app.getProfile();
        templatePresenter = new SceneActionTemplatePresenter(this);
        speechPresenter = new SceneSwitchPresenter(this);
        templates = new ArrayList<>();
    }

    @Override
    protected void initData() {
        // Uses views found in initView, so that method must already have run.
        backButton.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // If an extra is missing, the defaults are add mode, position -1 and scene id 0.
        addMode = getIntent().getIntExtra("isAdd", 0);
        position = getIntent().getIntExtra("position", -1);
        sceneId = getIntent().getLongExtra("scene_id", 0);
        // A null value leaves originalWords empty, and then the watcher never enables submit in
        // edit mode because it needs a non-empty original.
        words = getIntent().getExtras().getString("words");
        if (words != null) {
            originalWords = words;
        }
        if (words != null && !"".equals(words)) {
            // Set before the watcher is attached below, so the starting text does not update the
            // counter, clear button or submit state until the first change.
            wordsInput.setText(words);
        }
        if (addMode == 0) {// 增加场景时修改隐藏删除按钮
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        if (profile != null) {
            // Template chips load only when a profile exists.
            templatePresenter.requestSceneActionTemplate(profile, 0L);
        }
        wordsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                // The counter shows the raw length against a fixed 20, for example "7/20" for
                // seven characters.
                String number = s.length() + "/20";
                wordCounter.setText(number);
                if (s.length() > 0) {
                    if (addMode == 0) {// 添加模式直接就能提交了
                        rightTitleView.setTextColor(Color.parseColor("#FF1EC4BD"));
                        canSubmit = true;
                    } else {// 编辑模式可以点击需要与原来的文字不同才能启用提交按钮
                        // Example: with original "abc", typing "abcd" enables submit, and deleting
                        // back to "abc" disables it again.
                        if (!originalWords.equals(wordsInput.getText().toString().trim()) && !"".equals(originalWords)) {
                            rightTitleView.setTextColor(Color.parseColor("#FF1EC4BD"));
                            canSubmit = true;
                        } else {
                            rightTitleView.setTextColor(Color.parseColor("#FF999999"));
                            canSubmit = false;
                        }
                    }
                } else {
                    rightTitleView.setTextColor(Color.parseColor("#FF999999"));
                    canSubmit = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = wordsInput.getText().toString();
                String output = cleanText(input);
                // setText below runs the watcher again; on that pass the text is already clean,
                // input equals output, and the loop stops after one extra call.
                if (!input.equals(output)) {
                    wordsInput.setText(output);
                    wordsInput.setSelection(output.length());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_say2_ayah_edit;
    }

    /**
     * Delivered on the main thread, the same thread as the click handlers that read these lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneNameEditEvent(SceneNameEditEvent event) {
        // The event's say list is used as given, while doWords is rebuilt from the motions' words
        // on each event.
        sayList = event.getSayList();
        doWords = new ArrayList<>();
        for (SceneDetailBean.Motion doMotion : event.getDoList()) {
            doWords.add(doMotion.getWords());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself hide the keyboard and return the hide result as
        // the handled flag; with no focused view, the default handling applies.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
