/*
 * Edits the text of one existing memo, whose id and content arrive as the "memo_id" and
 * "memo_content" intent extras, and saves it when back is pressed. With a network, trimmed
 * non-blank content goes to MemorandumDetailPresenter.requestUpdate, and blank content goes to
 * MemorandumPresenter.requestDelete. Replies arrive through onMemoResult or onMemoDeleted, which
 * close the screen on status "200" and otherwise offer to keep editing. Without a network, a
 * dialog offers to leave without saving. A counter shows the current length out of 40.
 */
package com.rallerio.view.Activity.memorandum;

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

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.memorandum.MemorandumBase;
import com.rallerio.presenter.memorandum.MemorandumDetailPresenter;
import com.rallerio.presenter.memorandum.MemorandumPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.memorandum.callback.MemoActionListener;
import com.rallerio.view.Activity.memorandum.callback.MemoCallback;
import com.rallerio.view.widget.DialogActionListener;
import com.rallerio.view.widget.TipDialog;
import com.google.gson.Gson;

public class MemoEditActivity extends MicroBaseActivity implements View.OnClickListener, MemoActionListener, MemoCallback {

    private RelativeLayout titleLayout;
    private ImageView backImage;
    private TextView editView;
    private EditText contentEdit;
    private TextView numberText;


    private MemorandumDetailPresenter editPresenter;
    private MemorandumPresenter deletePresenter;

    private MainApplication app;
    private ProfileInfo profile;
    private String memoId, memoContent;


    /**
     * Reads the platform's status_bar_height dimension and uses it as the title bar's top margin,
     * so the title sits below the status bar that getLayoutId makes translucent. If the resource
     * is missing or the SDK is below KitKat, the inherited statusBarHeight keeps its earlier
     * value. The cast requires titleLayout's parent to be a RelativeLayout.
     */
    private void initTitleBar() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleParams.setMargins(0, statusBarHeight, 0, 0);
        titleLayout.setLayoutParams(titleParams);
    }

    private void hideKeyboard() {  //退出键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns quietly when no view has focus, because there is then no window token to hide
        // the keyboard from.
        if (imm == null || getCurrentFocus() == null)
            return;
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected int getLayoutId() {
        // The status bar styling is applied as a side effect of reporting the layout id.
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        return R.layout.activity_memo_edit;
    }

    @Override
    public void onMemoResult(MemorandumBase result) {
        LogUtil.log("编辑备忘录内容后的回调" + new Gson().toJson(result));
        // Status is compared as the string "200", and any other value shows the dialog. In that
        // dialog, confirm does nothing, so editing continues; cancel closes the screen without
        // trying to save again.
        if ("200".equals(result.getStatus())) {
            finish();
        } else {
            final TipDialog tipDialog = new TipDialog(this, new DialogActionListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            tipDialog.setMessage("网络故障，是否退出编辑？");
            tipDialog.setSureTextOrDefault("继续编辑");
            tipDialog.setCancelTextOrDefault("退出");
        }

    }

    @Override
    public void onMemoDeleted(MemorandumBase result, int position) {
        // position is not used here, since this screen always passes 0 when it requests a delete.
        // The reply is handled the same way as in onMemoResult.
        LogUtil.log("删除备忘录失败后的回调" + new Gson().toJson(result));
        if ("200".equals(result.getStatus())) {
            finish();
        } else {
            final TipDialog tipDialog = new TipDialog(this, new DialogActionListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            tipDialog.setMessage("网络故障，是否退出编辑？");
            tipDialog.setSureTextOrDefault("继续编辑");
            tipDialog.setCancelTextOrDefault("退出");
        }
    }

    @Override
    protected void initView() {
        titleLayout = findViewById(R.id.rl_title);
        backImage = findViewById(R.id.img_back);
        editView = findViewById(R.id.tv_edit);
        contentEdit = findViewById(R.id.et_memo);
        numberText = findViewById(R.id.tv_number);
        // Starts the counter at zero; once initData's watcher is attached, any later setText on
        // the field, including the one in initListener, updates it.
        numberText.setText("0/40");
        editView.setVisibility(View.VISIBLE);
        initTitleBar();

        app = MainApplication.getInstance();
        profile = app.getProfile();

        editPresenter = new MemorandumDetailPresenter(this);
        deletePresenter = new MemorandumPresenter(this);
    }

    @Override
    protected void initData() {
        backImage.setOnClickListener(this);
        editView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, including leading and trailing spaces, while the saved
                // content is trimmed. For example, "  hi " shows 5/40 but saves "hi".
                numberText.setText(s.length() + "/40");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initListener() {
        Intent intent = getIntent();
        memoId = intent.getStringExtra("memo_id");
        memoContent = intent.getStringExtra("memo_content");
        // Null or empty content leaves the field blank. Otherwise the cursor is placed after the
        // last character, so typing continues at the end.
        if (memoContent != null && !"".equals(memoContent)) {
            contentEdit.setText(memoContent);
            contentEdit.setSelection(memoContent.length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (NetworkUtil.isNetworkAvailable()) {
                    String content = contentEdit.getText().toString().trim();
                    // Saving needs non-blank trimmed content, a profile and a memoId. Blank
                    // content deletes the memo if memoId is known. Otherwise nothing is sent, no
                    // reply arrives, and the screen stays open.
                    if ("".equals(content)) {
                        if (memoId != null)
                            deletePresenter.requestDelete(memoId, 0);
                    } else if (profile != null && memoId != null) {
                        editPresenter.requestUpdate(profile, memoId, content);
                    }
                } else {
                    // The buttons here have the opposite roles from the reply dialogs: confirm
                    // closes the screen and loses the edits, and cancel keeps editing.
                    final TipDialog tipDialog = new TipDialog(this, new DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    tipDialog.setMessage("网络故障，退出将不会保存？");
                    tipDialog.setSureTextOrDefault("退出");
                    tipDialog.setCancelTextOrDefault("继续编辑");
                }
                break;
            case R.id.tv_edit:
                // In this screen the tv_edit label only dismisses the keyboard; it does not save
                // anything.
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child consumed reach here. If a view has focus, the keyboard is hidden
        // and that call's result is returned instead of calling super.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

}
