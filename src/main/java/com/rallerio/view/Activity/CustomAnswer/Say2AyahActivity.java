/*
 * Edits one question text and returns the outcome to the activity that started it. initData reads
 * tag, question, position, the existing questions and the set id, then prefills the input. While
 * typing, the text watcher strips every character outside ASCII letters, digits and the CJK range
 * and updates the count. Save ignores empty input, finishes without a result when the text is
 * unchanged, rejects duplicates found in the passed list, and otherwise asks validatePresenter to
 * verify the text. Only a "success" reply in onQuestionVerified sets RESULT_OK with method "add"
 * or "change"; the delete row returns method "delete" directly.
 */
package com.rallerio.view.Activity.CustomAnswer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.CustomAnswer.BaseDialogue;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.presenter.dialogue.DialogueTextPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.CustomAnswer.callback.DialogueEditCallback;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Results are returned through setResult with the "position", "method" and "str" extras that the
 * caller's onActivityResult reads.
 */
public class Say2AyahActivity extends MicroBaseActivity implements View.OnClickListener, DialogueEditCallback {

    //标题栏
    private RelativeLayout titleLayout;
    //返回
    private ImageView backImage;
    //保存
    private TextView saveText;
    //字数
    private TextView wordsCountText;
    //输入框
    private EditText inputEdit;
    //清楚
    private ImageView clearImage;
    //删除按钮
    private RelativeLayout deleteLayout;
    //启动的tag,1:带position点击进来,0:点击添加按钮进来,-1:未传入
    private int tag;
    //启动时的问题或答案
    private String question;
    //启动过来的位置
    private int position;
    //用户编辑之后的问题或者答案
    private String str;
    //问答集合的id
    private long dialogueId;
    //问题集合
    private ArrayList<String> questions;
    //请求话语合法性验证
    private DialogueTextPresenter validatePresenter;
    //用户个人信息
    private ProfileInfo profile;
    /**
     * Used only to read the profile.
     */
    private MainApplication application;

    /**
     * 过滤特殊字符串
     */
    public static String filterInvalidChars(String value) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(value);
        return matcher.replaceAll("").trim();
    }

    /**
     * 标题栏顶部留出状态栏的高度
     */
    private void initTitleBar() {
        // A zero identifier means no such dimension exists, so the inherited height is kept.
        int statusBarResouceid = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarResouceid > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarResouceid);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        //设置透明状态栏
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_say2_ayah;
    }

    @Override
    public void onQuestionVerified(BaseDialogue data) {
        LogUtil.log("用户自定义问题合法性校验：" + new Gson().toJson(data));
        // On success the text saved in str is sent back. In add mode (tag 0), position -2 is
        // returned so the caller's check against -1 still passes and the text is appended. Every
        // other tag returns the original position with "change".
        if ("success".equals(data.getStatus())) {
            Intent intent = new Intent();
            if (tag == 0) {
                intent.putExtra("position", -2);
                intent.putExtra("method", "add");
                intent.putExtra("str", str);
                this.setResult(RESULT_OK, intent);
            } else {
                intent.putExtra("position", position);
                intent.putExtra("method", "change");
                intent.putExtra("str", str);
                this.setResult(RESULT_OK, intent);
            }
            //成功退出
            this.finish();
        } else {
            // Any status other than "success" is reported as a clash with another set's question.
            Toast.makeText(this, "与其他自定义问答问题重复", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView() {
        //标题栏
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        //返回
        backImage = (ImageView) findViewById(R.id.img_back);
        //保存
        saveText = (TextView) findViewById(R.id.tv_save);
        //字数
        wordsCountText = (TextView) findViewById(R.id.tv_words_number);
        //输入框
        inputEdit = (EditText) findViewById(R.id.et_input);
        //清楚
        clearImage = (ImageView) findViewById(R.id.img_input_delete);
        //删除
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);

        // A null profile means save never sends a verification request.
        application = MainApplication.getInstance();
        profile = application.getProfile();

        //话语校验请求
        validatePresenter = new DialogueTextPresenter(this);

        //初始化标题栏
        initTitleBar();
    }

    @Override
    protected void initListener() {
        //返回
        backImage.setOnClickListener(this);
        //保存
        saveText.setOnClickListener(this);
        //清楚
        clearImage.setOnClickListener(this);
        //删除
        deleteLayout.setOnClickListener(this);
        //输入框
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text.
                if (s.length() == 0) {
                    clearImage.setVisibility(View.GONE);
                } else {
                    clearImage.setVisibility(View.VISIBLE);
                }
                // The count shows the current length over 20; for "abc" it reads "3/20". Here the
                // 20 only appears as text.
                String wordText = s.length() + "/20";
                wordsCountText.setText(wordText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When filtering changes the text, setText triggers this watcher again, but the
                // second pass finds nothing to strip, so it stops. The cursor is moved to the end
                // because setText would otherwise reset it.
                String editable = inputEdit.getText().toString();
                String str = filterInvalidChars(editable);
                //如果过滤后字符不相等
                if (!editable.equals(str)) {
                    inputEdit.setText(str);
                    //设置新的光标所在位置
                    inputEdit.setSelection(str.length());
                }
            }
        });
    }

    @Override
    protected void initData() {
        //传过来的tag
        tag = getIntent().getIntExtra("tag", -1);
        question = getIntent().getStringExtra("question");
        position = getIntent().getIntExtra("position", -1);
        questions = getIntent().getStringArrayListExtra("questions");
        dialogueId = getIntent().getLongExtra("id", 0);
        LogUtil.log("tag##" + tag + "##question##" + question + "##position##" + position + "##集合" + questions);
        if (tag != -1) {
            if (tag == 0) {
                // Add mode has no existing entry, so deletion is hidden.
                deleteLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }
        // Prefilling runs through the text watcher, so the count and clear icon update and any
        // disallowed characters are stripped.
        if (question != null && !"".equals(question)) {
            inputEdit.setText(question);
        }
    }

    @Override
    public void onClick(View v) {
        // The Intent is used only by the delete branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_back:
                //返回
                this.finish();
                break;
            case R.id.tv_save:
                //保存
                str = inputEdit.getText().toString().trim();
                if ("".equals(str)) {
                    return;
                }
                // Unchanged text finishes without setResult, so the caller sees a non-OK result
                // and changes nothing.
                if (str.equals(question)) {
                    this.finish();
                    return;
                }
                //与其他自定义问答重复(话语校验请求)
                if (questions != null) {
                    if (!questions.contains(str)) {
                        //没有重复的话语
                        if (profile != null) {
                            validatePresenter.verifyQuestion(profile, dialogueId, str);
                        }
                    } else {
                        Toast.makeText(this, "问题重复", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without a passed list, the local check is skipped and only the server
                    // verifies.
                    if (profile != null) {
                        validatePresenter.verifyQuestion(profile, dialogueId, str);
                    }
                }
                break;
            case R.id.img_input_delete:
                //清除
                inputEdit.setText("");
                break;
            case R.id.rl_delete:
                //删除当前话语
                if (position != -1) {
                    intent.putExtra("position", position);
                    intent.putExtra("method", "delete");
                    this.setResult(RESULT_OK, intent);
                    this.finish();
                }
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the soft keyboard while a view has focus, and
        // returns the hide result instead of calling super.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
