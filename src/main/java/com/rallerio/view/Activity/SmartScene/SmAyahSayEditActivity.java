/*
 * Android screen for adding or editing one text entry of a smart scene, either words to say or an
 * action, with an optional minute and second delay. initView binds the views and creates the
 * template and verify presenters. initListener reads the intent extras, requests templates, fills
 * the editor and delay label, and attaches the input watcher. Saving first checks the text locally
 * against sayList, which arrives through an EventBus event, and then asks the server to verify it.
 * onVerified hands the result back with setResult and finishes, while canSave and canSubmit gate
 * the save button and stop concurrent verify requests.
 */
package com.rallerio.view.Activity.SmartScene;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.DensityUtil2;
import com.rallerio.view.Activity.SmartScene.callback.SceneActionTemplateCallback;
import com.rallerio.view.Activity.SmartScene.callback.SceneStatusCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TimePickerPopup;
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

/**
 * 对爱芽说的话的编辑界面
 */

public class SmAyahSayEditActivity extends MicroBaseActivity implements View.OnClickListener, SceneActionTemplateCallback, SceneStatusCallback, TimePickerPopup.OnTimeSelectedListener {

    private ImageButton backButton;     //左上角的返回btn

    private TextView titleView;     //中间标题
    private TextView saveTextView;      //右上角的保存TV

    private TextView wordCountView;         //词数统计控件
    private EditText wordsEdit;             //编辑区域
    private TextView timeView;              //时间选择区域
    private ImageView clearButton;          //清除文字按钮
    private RelativeLayout deleteLayout;    //删除按钮布局
    private FlowLayout flowLayout;          //流式自适应布局

    private TextView leftWordsView;       //提示文本
    private TextView inOutMsgView;        //输入提示信息
    private RelativeLayout rootLayout;

    /**
     * Beyond showing the delete row, this flag picks the scene id sent for verification (0 when
     * adding, sceneId when editing) and the position returned to the caller (-1 when adding).
     */
    private int isAdd;                      //非0-》编辑，0-》新增
    private long actionId;
    private String actionName;              //页面对应的动作
    private String words;                   //要编辑的动作内容
    private long sceneId;
    /**
     * Stays -1 when the extra is absent. onTimeSelected compares the picked time with this pair
     * and the second-count field to decide whether the delay changed.
     */
    private int delayMinute;                 //延时分钟数
    private int delaySecond;                 //延时秒数
    /**
     * Returned unchanged to the caller on delete and on a verified edit.
     */
    private int position;                   //要编辑的item位置

    private SceneActionTemplatePresenter presenter;     //获取动作模版
    private SceneSwitchPresenter verifyPresenter;         //校验说的话

    private MainApplication app;
    private ProfileInfo profileInfo;                    //登录用户信息

    private List<String> templates;                     //模版列表
    /**
     * Starts false. The text watcher sets it from whether the editor is empty, and onTimeSelected
     * sets it from whether the delay differs from the one passed in.
     */
    private boolean canSave;                            //是否可以点击保存按钮

    private TimePickerPopup timePickerDialog;           //时间选择器
    /**
     * Cleared when a verify request is sent and set again in onVerified, so repeated taps on save
     * send at most one request at a time.
     */
    private boolean canSubmit = true;                   //是否可以提交网络请求

    //用来保存所有对爱芽说的话的单词库
    private List<String> sayList;

    //用来保存所有让爱芽做的动作的单词库
    private List<String> doWordList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sm_aysh_say_edit;
    }

    /**
     * 使用正则去掉字母、数字和汉字以外的所有字符
     *
     * @param srcStr 要去除字符的字符串
     * @return 去符号后的字符串
     * @throws PatternSyntaxException 正则表达式语法错误时抛出
     */

    public static String stripInvalidChars(String srcStr) throws PatternSyntaxException {
        Pattern p = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5]");
        Matcher m = p.matcher(srcStr);
        return m.replaceAll("").trim();
    }

    /**
     * 校验输入的单词是否已经存在
     */
    private boolean checkNotRepeated(String words) {
        // A match in sayList is rejected only when the action is not the speaking one. For "说话"
        // the local check is skipped and only the server verification applies.
        if (sayList.contains(words) && !"说话".equals(actionName)) {
            Toast toast = Toast.makeText(this, "不能与对爱芽说的话重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        return true;
    }

    /**
     * 弹出删除确认框
     */
    private void showDeleteDialog() {
        // Confirm returns action_id, position and delete=true to the caller and closes the screen.
        // Cancel leaves everything as it is.
        TipDialog dialog = new TipDialog(SmAyahSayEditActivity.this, new DialogActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                //删除item
                Intent intent2 = new Intent();
                intent2.putExtra("action_id", actionId);
                intent2.putExtra("position", position);
                intent2.putExtra("delete", true);
                setResult(RESULT_OK, intent2);
                finish();
            }
        });
        dialog.setMessage("确定要删除吗？");
        dialog.setSureTextOrDefault("确定");
        dialog.setCancelTextOrDefault("取消");
        dialog.setSureTextColor(Color.parseColor("#FF007AFF"));
        dialog.setCancelTextColor(Color.parseColor("#FF007AFF"));
    }

    @Override
    protected void initView() {

        // Registration lets onSceneNameEditEvent fill sayList. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        rootLayout = (RelativeLayout) findViewById(R.id.sm_rootview);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("");
        saveTextView = (TextView) findViewById(R.id.title_right_tv);
        saveTextView.setVisibility(View.VISIBLE);
        // Grey marks save as disabled, which matches the initial canSave of false.
        saveTextView.setTextColor(Color.parseColor("#FF999999"));
        wordCountView = (TextView) findViewById(R.id.tv_words_number);
        wordsEdit = (EditText) findViewById(R.id.et_say_2_ayah);
        timeView = (TextView) findViewById(R.id.ed_time_edit);
        clearButton = (ImageView) findViewById(R.id.img_delete);
        deleteLayout = (RelativeLayout) findViewById(R.id.Rl_delete);
        deleteLayout.setVisibility(View.GONE);

        leftWordsView = (TextView) findViewById(R.id.tv_top_left_words);
        inOutMsgView = (TextView) findViewById(R.id.tv_inout_msg);

        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);

        app = MainApplication.getInstance();
        app.addActivity(this);
        profileInfo = app.getProfile();

        // Both presenters take this activity as their callback, so their results come back through
        // onTemplatesLoaded and onVerified.
        presenter = new SceneActionTemplatePresenter(this);
        verifyPresenter = new SceneSwitchPresenter(this);

    }

    @Override
    protected void initData() {
        // Every click is routed to onClick, which switches on the view id.
        backButton.setOnClickListener(this);        //设置左上角返回按钮的点击监听
        saveTextView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        timeView.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
    }

    /**
     * 读取传入的数据并初始化输入监听
     */
    @Override
    protected void initListener() {

        // Defaults apply when an extra is missing: 0 means adding with no action or scene, and -1
        // means no delay was given.
        isAdd = getIntent().getIntExtra("isAdd", 0);
        actionId = getIntent().getLongExtra("action_id", 0);
        actionName = getIntent().getStringExtra("action_name");
        words = getIntent().getStringExtra("words");
        sceneId = getIntent().getLongExtra("scene_id", 0);
        delayMinute = getIntent().getIntExtra("delay_minute", -1);
        delaySecond = getIntent().getIntExtra("delay_second", -1);
        position = getIntent().getIntExtra("position", 0);

        // Templates are fetched only for a nonzero action id and a logged-in profile. Otherwise
        // the title stays empty and no chips are shown.
        if (actionId != 0 && profileInfo != null) {
            //获取模版
            presenter.requestSceneActionTemplate(profileInfo, actionId);
        }

        // This runs before the TextWatcher is attached, so prefilled words neither update the
        // count, enable save, nor pass through stripInvalidChars.
        if (words != null && !"".equals(words)) {
            //设置编辑框的内容
            wordsEdit.setText(words);
        }

        if (delayMinute != -1 && delaySecond != -1) {
            //设置时间
            if (delayMinute < 10) {
                if (delaySecond < 10) {
                    String time = "0" + delayMinute + "分0" + delaySecond + "秒";
                    timeView.setText(time);
                    timeView.setTextColor(Color.parseColor("#FF333333"));
                } else {
                    String time = "0" + delayMinute + "分" + delaySecond + "秒";
                    timeView.setText(time);
                    timeView.setTextColor(Color.parseColor("#FF333333"));
                }
            } else {
                if (delaySecond < 10) {
                    String time = delayMinute + "分0" + delaySecond + "秒";
                    timeView.setText(time);
                    timeView.setTextColor(Color.parseColor("#FF333333"));
                } else {
                    String time = delayMinute + "分" + delaySecond + "秒";
                    timeView.setText(time);
                    timeView.setTextColor(Color.parseColor("#FF333333"));
                }
            }
        }

        //设置删除按钮的显示与隐藏
        if (isAdd == 0) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }

        wordsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only when the editor holds text.
                if (s.length() == 0) {
                    //隐藏清除文字按钮
                    clearButton.setVisibility(View.GONE);
                } else {
                    //显示清除文字按钮
                    clearButton.setVisibility(View.VISIBLE);
                }

                //设置文案
                wordCountView.setText(s.length() + "/100");

                // Any non-empty text enables save here, even if onTimeSelected disabled it
                // earlier.
                if (s.length() > 0) {
                    //用户输入了文字
                    saveTextView.setTextColor(Color.parseColor("#FF1EC4BD"));
                    canSave = true;
                } else {
                    //输入框已经清空
                    saveTextView.setTextColor(Color.parseColor("#FF999999"));
                    canSave = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Action id 1 keeps any characters, while other ids are filtered. Calling setText
                // inside afterTextChanged runs the watcher again, but on the second pass input
                // equals output, so the loop stops. For example, "你好!" becomes "你好" with the caret
                // moved to the end.
                if (actionId != 1) {
                    //去掉字母、数字和汉字以外的字符
                    String input = wordsEdit.getText().toString();
                    String output = stripInvalidChars(input);
                    if (!input.equals(output)) {
                        wordsEdit.setText(output);
                        wordsEdit.setSelection(output.length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Rl_delete:
                showDeleteDialog();
                break;
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.img_delete:
                // Clearing goes through the text watcher, which hides this button and disables
                // save.
                wordsEdit.setText("");
                break;
            case R.id.ed_time_edit:
                // The popup is created on first use and reused afterwards.
                if (timePickerDialog == null) {
                    timePickerDialog = new TimePickerPopup(SmAyahSayEditActivity.this, SmAyahSayEditActivity.this);
                }

                String timeNow = timeView.getText().toString().trim();
                // An empty label opens the picker at 00:00. Otherwise the current label is parsed.
                if (timeNow.length() == 0 || "".equals(timeNow)) {
                    timePickerDialog.show(rootLayout, "00", "00");
                } else {
                    // Assumes the label has the "MM分SS秒" layout. For "05分30秒", characters 0-1 give
                    // "05" and 3-4 give "30", skipping the "分" at index 2.
                    String minute = timeNow.substring(0, 2);
                    String second = timeNow.substring(3, 5);
                    timePickerDialog.show(rootLayout, minute, second);
                }

                break;
            case R.id.title_right_tv:
                // While save is disabled, a tap on it does nothing.
                if (canSave) {
                    //点击了保存按钮
                    String toSubmit = wordsEdit.getText().toString().trim();

                    //不能以 在吗爱芽开头
                    if (toSubmit.startsWith("在吗爱芽")) {
                        Toast toast = Toast.makeText(this, "不能以在吗爱芽开头", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        break;
                    }
                    // Verification needs both the local repetition check to pass and a logged-in
                    // profile. The add and edit branches differ only in the scene id they send.
                    if (checkNotRepeated(toSubmit) && profileInfo != null) {
                        if (isAdd == 0) {
                            //新增-- 先校验后发送
                            if (canSubmit) {
                                verifyPresenter.requestSceneVerify(profileInfo, 0, toSubmit, actionId);
                                canSubmit = false;
                            }
                        } else {
                            //编辑--校验后发送
                            if (canSubmit) {
                                verifyPresenter.requestSceneVerify(profileInfo, sceneId, toSubmit, actionId);
                                canSubmit = false;
                            }
                        }
                    }

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps the bus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode makes the lists assigned here visible on the UI thread that reads sayList.
     * doWordList is rebuilt from the words of each motion in the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSceneNameEditEvent(SceneNameEditEvent event) {
        sayList = event.getSayList();
        doWordList = new ArrayList<>();
        for (SceneDetailBean.Motion micror : event.getDoList()) {
            doWordList.add(micror.getWords());
        }
    }

    /**
     * 点击空白位置  隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard whenever a view has focus, and the
        // result of hiding is returned instead of the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 获取模版的回调
     *
     * @param templateBean
     */
    @Override
    public void onTemplatesLoaded(SceneActionTemplateBean templateBean) {
        //成功加载到参数模板
        LogUtil.log("获取到的动作模板：" + new Gson().toJson(templateBean));
        // Only a "success" status changes the screen. Any other status leaves the title, hint and
        // chips untouched.
        if ("success".equals(templateBean.getStatus())) {
            //请求成功，解析数据
            templates = templateBean.getTemplates();
            String title = templateBean.getTitle();
            String edithint = templateBean.getPlaceholder();

            //为每个模板创建可点击的文本，颜色随机
            Random random = new Random();
            for (int i = 0; i < templates.size(); i++) {
                final TextView textView = new TextView(this);
                textView.setText(templates.get(i));
                textView.setPadding((int) DensityUtil2.dpToPx(this, 10), (int) DensityUtil2.dpToPx(this, 5), (int) DensityUtil2.dpToPx(this, 10), (int) DensityUtil2.dpToPx(this, 5));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setHeight((int) DensityUtil2.dpToPx(this, 36));
                // nextInt(3) returns 0, 1 or 2, which picks one of three text color and background
                // pairs for each chip.
                int bg = random.nextInt(3);
                if (bg == 0) {
                    textView.setTextColor(Color.parseColor("#FF31B4FB"));
                    textView.setBackgroundResource(R.drawable.smart_scene_words_bg1);
                } else if (bg == 1) {
                    textView.setTextColor(Color.parseColor("#FF1EC4BD"));
                    textView.setBackgroundResource(R.drawable.smart_scene_words_bg2);
                } else {
                    textView.setTextColor(Color.parseColor("#FFFF8727"));
                    textView.setBackgroundResource(R.drawable.smart_scene_words_bg3);
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //把模板填入编辑框
                        wordsEdit.setText(textView.getText().toString());
                        wordsEdit.setSelection(textView.getText().toString().length());
                    }
                });

                flowLayout.addView(textView);
            }

            //设置各种文本的显示
            if ("说话".equals(actionName)) {
                titleView.setText("让爱芽说话");
                leftWordsView.setText("话语");       //提示词
                inOutMsgView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
                wordsEdit.setHint(edithint);
                leftWordsView.setText("动作");
                inOutMsgView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onVerified(SmBaseResponse statusBean) {
        //校验结果返回
        canSubmit = true;
        LogUtil.log("校验speech的回调:" + new Gson().toJson(statusBean));
        if ("success".equals(statusBean.getStatus())) {
            //校验通过
            String words = wordsEdit.getText().toString().trim();
            Intent intent2 = new Intent();
            // Both branches return words, time and action_id. Only position differs, -1 when
            // adding and the passed position when editing.
            if (isAdd == 0) {
                //新增
                intent2.putExtra("words", words);
                intent2.putExtra("time", timeView.getText().toString().trim());
                intent2.putExtra("action_id", actionId);
                intent2.putExtra("position", -1);
            } else {
                //编辑状态下
                intent2.putExtra("words", words);
                intent2.putExtra("time", timeView.getText().toString().trim());
                intent2.putExtra("action_id", actionId);
                intent2.putExtra("position", position);
            }
            setResult(RESULT_OK, intent2);
            finish();
        } else if ("speech repetition".equals(statusBean.getStatus())) {
            //说话重复
            Toast toast = Toast.makeText(this, "对爱芽说的话不能重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else if ("speech repetition to motion".equals(statusBean.getStatus())) {
            //说的话与让爱芽执行的动作重复
            Toast toast = Toast.makeText(this, "不能与让爱芽执行的动作重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        } else if ("motion repetition to speech".equals(statusBean.getStatus())) {
            //动作与说的话重复
            Toast toast = Toast.makeText(this, "不能与对爱芽说的话重复", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
    }

    @Override
    public void onTimeSelected(String minute, String second) {

        LogUtil.log("时间选择器回调结果" + minute + "###" + second);

        timeView.setText(minute + "分" + second + "秒");
        timeView.setTextColor(Color.parseColor("#FF333333"));
        //判断是否能够点击完成
        int m = Integer.parseInt(minute);
        int s = Integer.parseInt(second);
        if (delayMinute == m && delaySecond == s) {
            saveTextView.setTextColor(Color.parseColor("#FF999999"));
            canSave = false;

        } else {
            if (!"".equals(wordsEdit.getText().toString().trim())) {
                saveTextView.setTextColor(Color.parseColor("#FF1EC4BD"));
                canSave = true;
            } else {
                saveTextView.setTextColor(Color.parseColor("#FF999999"));
                canSave = false;
            }
        }
    }

}
