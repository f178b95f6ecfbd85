/*
 * A screen for adding, editing or deleting one custom question-answer phrase, opened with "tag",
 * "str" and "position" extras. As the user types, a text watcher keeps only letters, digits and
 * Chinese characters, and shows a count out of 100. The save and delete buttons return the result
 * to the caller through setResult. The result carries a "method" of "add", "change" or "delete",
 * plus the phrase and its list position.
 */
package com.rallerio.view.Activity.CustomAnswer;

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

import com.rallerio.R;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 添加、编辑、删除自定义问答页面
 */

public class AyahAnswerActivity extends MicroBaseActivity implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView saveButton;
    private TextView wordCountView;
    private EditText inputView;
    private ImageView deleteInputButton;
    private RelativeLayout deleteLayout;

    private int tag;// tag为0，添加自定义问答语；否则，编辑自定义问答语；
    private String initialText;// 自定义问答语，初始未编辑状态时的内容。
    private String content;// 编辑后的自定义问答语
    private int position;// 编辑的自定义问答语在列表中的索引

    /**
     * 过滤特殊字符
     *
     * @param line
     * @return
     * @throws PatternSyntaxException
     */
    public static String filterText(String line) throws PatternSyntaxException {

        // The negated class matches every character except ASCII letters, digits and
        // U+4E00–U+9FA5, so "你好, ok!" becomes "你好ok".
        String regEx = "[^a-zA-Z0-9\\u4E00-\\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(line);
        return m.replaceAll("").trim();
    }

    /**
     * 设置标题栏状态
     */
    private void initTitleBar() {
        // Reads the platform status bar height into the inherited statusBarHeight field, which
        // keeps its old value when the resource is absent or the SDK is older than KITKAT.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLayout
                .getLayoutParams();
        // A top margin of that height pushes the title bar below the status bar.
        params.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(params);
    }

    @Override
    protected int getLayoutId() {
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(AyahAnswerActivity.this);
        return R.layout.activity_ayah_answer;
    }

    @Override
    protected void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        saveButton = (TextView) findViewById(R.id.tv_save);
        wordCountView = (TextView) findViewById(R.id.tv_words_number);
        inputView = (EditText) findViewById(R.id.et_input);
        deleteInputButton = (ImageView) findViewById(R.id.img_input_delete);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete);

        initTitleBar();
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteInputButton.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        // 输入自定义问答语时监听
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 判断输入框内是否有内容
                if (s.length() == 0) {
                    deleteInputButton.setVisibility(View.GONE);
                } else {
                    deleteInputButton.setVisibility(View.VISIBLE);
                }
                // 设置输入字数提示
                String words = s.length() + "/100";
                wordCountView.setText(words);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the whole field, not just the edited span, so text pasted anywhere is
                // filtered too.
                String content = inputView.getText().toString();
                // 过滤特殊字符
                String filterContent = filterText(content);

                // Rewrites only when filtering removed something. setText fires this watcher
                // again, but on that pass the text already equals its filtered form, so the loop
                // stops after one round.
                if (!content.equals(filterContent)) {
                    inputView.setText(filterContent);
                    // Puts the cursor after the last character of the filtered text.
                    inputView.setSelection(filterContent.length());
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // -1 marks a missing extra. A tag of 0 means adding a phrase, and any other value means
        // editing one, which also shows the delete row.
        tag = getIntent().getIntExtra("tag", -1);
        initialText = getIntent().getStringExtra("str");
        position = getIntent().getIntExtra("position", -1);

        // With no tag extra, the delete row keeps whatever visibility the layout gives it.
        if (tag != -1) {
            if (tag == 0) {
                deleteLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }

        if (initialText != null && !"".equals(initialText)) {
            inputView.setText(initialText);
        }
    }

    @Override
    public void onClick(View v) {
        // Built on every click but filled and returned only by save and delete.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_save: // 保存修改
                // 判断输入框是否有内容
                content = inputView.getText().toString().trim();
                if (!"".equals(content)) {
                    if (tag == 0) {// 添加
                        // Add returns -2 instead of a list index, which keeps it apart from the -1
                        // used here for a missing position.
                        intent.putExtra("position", -2);
                        intent.putExtra("method", "add");
                        intent.putExtra("str", content);
                        setResult(RESULT_OK, intent);
                    } else {// 修改
                        intent.putExtra("position", position);
                        intent.putExtra("method", "change");
                        intent.putExtra("str", content);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;
            case R.id.img_input_delete: // 清除输入框内容
                inputView.setText("");
                break;
            case R.id.rl_delete: // 删除指定索引的自定义问答语
                // Delete is ignored when the screen was opened without a position extra.
                if (position != -1) {
                    intent.putExtra("position", position);
                    intent.putExtra("method", "delete");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    // 触摸屏幕时，隐藏系统键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view has focus, a touch only hides the keyboard and returns that call's
        // result. The base touch handling runs only when nothing is focused.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                    (INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
