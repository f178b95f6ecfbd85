/*
 * Feedback form. onCreate makes the status bar translucent and light, inflates the layout, finds
 * the views, pushes the header below the status bar and binds the listeners, in that order,
 * because each step uses the one before. Submitting passes the trimmed text to
 * ResetPresenter.submitFeedback and closes the screen at once; the presenter reports back through
 * onResult or onFailure, which show a toast. A touch on an area no view consumes hides the soft
 * keyboard.
 */
package com.rallerio.view.Activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.Status;
import com.rallerio.presenter.ResetPresenter;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.StatusStartCallback;
import com.umeng.analytics.MobclickAgent;

public class SuggestActivity extends AppCompatActivity implements StatusStartCallback {

    private RelativeLayout header;
    private ImageView backButton;

    private EditText suggestEdit;
    private RelativeLayout submitButton;
    /**
     * Fetched in onCreate; onTouchEvent uses it to hide the keyboard.
     */
    private InputMethodManager inputMethodManager = null;
    private ResetPresenter presenter;
    private MainApplication application;

    /**
     * Reads the platform's status_bar_height dimension and uses it as the header's top margin on
     * KitKat and later, so the header is not drawn under the translucent status bar; for example,
     * a 72 px status bar gives a 72 px margin. Elsewhere, or when the resource is missing, the
     * margin is 0. The cast expects the header's parent to be a RelativeLayout.
     */
    private void adjustStatusBarMargin() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0&& Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) header.getLayoutParams();
        layoutParams.setMargins(0,result,0,0);
        header.setLayoutParams(layoutParams);
    }

    private void bindListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SuggestActivity.this.finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the raw text, so whitespace-only input passes it, and trimOrNull
                // decides what is sent.
                if (suggestEdit.getText().length()!=0) {
                    presenter.submitFeedback(StringUtil.trimOrNull(suggestEdit.getText().toString()));
                    // The screen closes without waiting for the result; the result toasts use the
                    // application context, so they can still appear after it is gone.
                    suggestEdit.setText("");
                    SuggestActivity.this.finish();
                }
            }
        });
        suggestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit button is enabled only while the field holds text; its state before
                // the first edit comes from the layout.
                if (editable.toString().length() == 0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }
        });
    }

    private void findViews() {
        header=(RelativeLayout) findViewById(R.id.header);
        backButton = (ImageView) findViewById(R.id.image_back);
        suggestEdit = (EditText) findViewById(R.id.edit_suggest);
        submitButton = (RelativeLayout) findViewById(R.id.button_submit_suggest);
    }

    @Override
    public void onFailure() {
        ToastUtils.show(getApplicationContext(), "意见提交失败");
    }

    @Override
    public void onResult(Status status) {
        // Only a "success" status counts as submitted; any other or null status shows the failure
        // toast.
        if ("success".equals(status.getStatus())) {
            ToastUtils.show(getApplicationContext(), "意见提交成功");
        } else {
            ToastUtils.show(getApplicationContext(), "意见提交失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_suggest);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The presenter gets this activity as its StatusStartCallback, which receives onResult and
        // onFailure.
        presenter=new ResetPresenter(this);
        application= (MainApplication) getApplication();
        findViews();
        adjustStatusBarMargin();
        bindListeners();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("意见反馈页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("意见反馈页");
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed; on ACTION_DOWN the
        // keyboard of the focused view is hidden, as long as that view still has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null&& getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);
    }
}
