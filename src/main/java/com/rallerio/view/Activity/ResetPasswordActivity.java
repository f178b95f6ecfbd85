/*
 * Runs a password reset by phone number. Two text watchers keep the phone and password marker
 * views, and whether the send-code and reset buttons are enabled, in step with what is typed.
 * Three presenters, each given this activity, make the requests, and the StatusPairCallback
 * methods here handle their answers. onResult marks the phone as registered, onResetCodeSent
 * starts a 60-second countdown on the send-code button, and onPasswordReset stores the new
 * password in the saved profile and closes the screen. The reset button submits only when both
 * marker views are selected, so the watchers and onResult together decide whether a reset can go
 * ahead.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.presenter.OccupiedMobilePresenter;
import com.rallerio.presenter.LoginPresenter2;
import com.rallerio.presenter.StatusQueryPresenter;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.SmsCountdownTimer;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.impl.StatusPairCallback;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends Activity implements StatusPairCallback {

    // 按钮与输入框
    private ImageView backButton;
    private EditText phoneInput;
    /**
     * Selected only after onResult confirms the number is registered. The reset button reads this
     * selected state, not the field's text.
     */
    private View phoneOccupiedView;
    private EditText newPasswordInput;
    /**
     * Selected while the new password has at least 6 characters. The reset button checks this
     * state as well.
     */
    private View passwordValidView;
    private TextView passwordTipText;
    private EditText verificationCodeInput;
    private TextView sendCodeButton;
    private RelativeLayout resetButton;
    private RelativeLayout headerLayout;

    // 服务
    private OccupiedMobilePresenter phoneOccupiedPresenter;
    /**
     * Used here only to request a reset verification code.
     */
    private LoginPresenter2 verificationCodePresenter;
    private StatusQueryPresenter resetPasswordPresenter;
    // 计时器
    private SmsCountdownTimer codeCountDownTimer;
    // 软键盘管理
    private InputMethodManager inputMethodManager = null;

    private void initPresenters() {
        phoneOccupiedPresenter = new OccupiedMobilePresenter(this);
        verificationCodePresenter = new LoginPresenter2(this);
        resetPasswordPresenter = new StatusQueryPresenter(this);
    }

    private void setListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 请求验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击按钮", "OK");
                // A code is requested only when both the phone and the new-password fields are
                // non-empty. Otherwise the click does nothing and shows no message.
                if (!"".equals(phoneInput.getText().toString()) && phoneInput.getText().toString() != null)
                    if (!"".equals(newPasswordInput.getText().toString()) && newPasswordInput.getText().toString() != null)
                        verificationCodePresenter.requestResetCode(phoneInput.getText().toString());
            }
        });

        // 监听手机号码，判断是否已注册
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An 11-character number starts the registration check. The selection is cleared
                // first, so the marker stays unselected until onResult answers. For example,
                // typing the 11th digit sends a check, and deleting one digit falls to the last
                // branch and unselects it again.
                if (s.length() == 11) {
                    phoneOccupiedView.setSelected(false);
                    phoneOccupiedPresenter.checkMobile(s.toString());
                } else if ("".equals(s.toString())) {
                    // An empty field hides the marker. Any other length below or above 11 shows it
                    // unselected.
                    phoneOccupiedView.setVisibility(View.GONE);
                } else {
                    phoneOccupiedView.setVisibility(View.VISIBLE);
                    phoneOccupiedView.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sending a code needs only a non-empty phone. The reset button needs both fields
                // non-empty, the same rule the password watcher applies, so whichever field
                // changes last sets the state.
                if (s.toString().length() == 0) sendCodeButton.setEnabled(false);
                else sendCodeButton.setEnabled(true);
                if (s.toString().length() == 0 || newPasswordInput.getText().toString().length() == 0)
                    resetButton.setEnabled(false);
                else resetButton.setEnabled(true);
            }
        };
        phoneInput.addTextChangedListener(textWatcher);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Being enabled is not enough to submit. The phone must be confirmed registered
                // and the password must have 6 or more characters, as shown by both markers being
                // selected.
                if (phoneOccupiedView.isSelected() && passwordValidView.isSelected()) {
                    if ("".equals(verificationCodeInput.getText().toString())) {
                        ToastUtils.show(getApplicationContext(), "验证码不能为空");
                    } else
                        resetPasswordPresenter.resetPassword(phoneInput.getText().toString(),
                               verificationCodeInput.getText().toString(), newPasswordInput.getText().toString());
                } else ToastUtils.show(getApplicationContext(), "请输入正确的手机号及密码");
            }
        });

        // 监听密码是否符合要求
        TextWatcher textWatcher1 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 6 characters is the minimum length. At that length or more the tip text is
                // hidden.
                if (s.length() >= 6) {
                    passwordValidView.setSelected(true);
                    passwordTipText.setVisibility(View.GONE);
                } else if ("".equals(s.toString())) {
                    passwordValidView.setVisibility(View.GONE);
                    passwordTipText.setVisibility(View.GONE);
                } else {
                    passwordValidView.setVisibility(View.VISIBLE);
                    passwordValidView.setSelected(false);
                    passwordTipText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Same rule as the phone watcher: the reset button is enabled only when both
                // fields are non-empty.
                if (s.toString().length() == 0 || phoneInput.getText().toString().length() == 0)
                    resetButton.setEnabled(false);
                else resetButton.setEnabled(true);
            }
        };
        newPasswordInput.addTextChangedListener(textWatcher1);

    }

    private void findViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        backButton = (ImageView) findViewById(R.id.image_back);
        phoneInput = (EditText) findViewById(R.id.edit_input_phone);
        phoneOccupiedView = findViewById(R.id.view_phone_is_occupied);
        newPasswordInput = (EditText) findViewById(R.id.edit_set__new_password);
        passwordValidView = findViewById(R.id.view_password_is_true);
        verificationCodeInput = (EditText) findViewById(R.id.edit_id_code);
        sendCodeButton = (TextView) findViewById(R.id.text_id_code_send);
        resetButton = (RelativeLayout) findViewById(R.id.image_reset_password);
        passwordTipText = (TextView) findViewById(R.id.text_password_input_tip);
    }
    // 调整顶栏位置
    private void adjustStatusBarPadding() {
        // 4.4以上需要调整状态栏
        int statusBarHeight = 0;
        // The height is read from the platform's status_bar_height dimension. It stays 0 if that
        // resource is missing or the device is below KitKat, and then the header gets no top
        // margin. The margin is needed because onCreate makes the status bar translucent, so
        // content would draw under it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires the header's parent to be a RelativeLayout, since its layout params
        // must be of that type.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        headerLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onResult(IsOccupiedMobile o) {
        // Only a success status with is_occupied true selects the marker. An unregistered number
        // shows a toast and leaves the marker unselected, which blocks the reset. A non-success
        // status changes nothing.
        if ("success".equals(o.getStatus()))
            if (o.is_occupied())
                phoneOccupiedView.setSelected(true);
            else ToastUtils.show(getApplicationContext(), "手机号未注册");
    }

    @Override
    public void onResetCodeSent(Status o) {
        if ("success".equals(o.getStatus())) {
            ToastUtils.show(getApplicationContext(), "验证码已发送");
            // Runs for 60000 ms with a 1000 ms tick, which is 60 ticks. A new timer is created on
            // each successful send.
            codeCountDownTimer = new SmsCountdownTimer(1,
                    sendCodeButton,60000L, 1000L);
            codeCountDownTimer.start();
        }
    }

    @Override
    public void onPasswordReset(Status o) {
        Log.e("找回密码", o.toString());
        if ("success".equals(o.getStatus())) {
            // The password field is read when the answer arrives, not when reset was pressed, and
            // that value replaces the password in the stored profile.
            ProfileInfo profileInfo = ProfileStorage.loadProfile();
            profileInfo.setPassword(newPasswordInput.getText().toString());
            ProfileStorage.saveProfile(profileInfo);
            ToastUtils.show(getApplicationContext(), "密码修改成功");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_reset_password);

        // The views must be found first, because adjustStatusBarPadding and setListeners both read
        // these fields.
        findViews();
        adjustStatusBarPadding();
        initPresenters();
        setListeners();

        // Fetched here for onTouchEvent, which dereferences it without a null check.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("重设密码页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("重设密码页");
        MobclickAgent.onResume(this);
    }

    // 点击其他地方时收起软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. On ACTION_DOWN the keyboard of the
        // focused view is hidden, and the event still goes on to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
