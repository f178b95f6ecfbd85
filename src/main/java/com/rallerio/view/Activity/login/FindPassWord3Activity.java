/*
 * Takes the new password for the last recovery step and submits it along with the phone number and
 * verified code received from the previous screen. initListener reads both extras,
 * submitNewPassword checks the length and calls resetPresenter.resetPassword, and onPasswordReset
 * reacts to the answer. On success, the stored profile gets the new password, the login screen
 * opens with the phone number, and this screen closes. The eye icon flips passwordVisible and the
 * field's transformation method together.
 */
package com.rallerio.view.Activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.ProfileInfo;
import com.rallerio.bean.Status;
import com.rallerio.presenter.StatusQueryPresenter;
import com.rallerio.setting.util.ProfileStorage;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.RegAndLoginActivity;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.StatusPairCallback;

/**
 * The other two callback methods of the shared interface are left empty here; only onPasswordReset
 * is used.
 */
public class FindPassWord3Activity extends MicroBaseActivity implements View.OnClickListener, StatusPairCallback {

    private String               phone,
                                 checkCode,
                                 newPassword;      //新密码
    private StatusQueryPresenter resetPresenter;
    private EditText             passwordInput;
    private Button               completeButton;
    private ImageView            backButton,
                                 pwdToggle;         //显示密码
    /**
     * Starts false to match the closed-eye icon set in initView. The toggle keeps the icon, the
     * transformation and this flag in step.
     */
    private boolean              passwordVisible;  //密码是否显示
    private TextView             titleView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass_word3;
    }


    private void submitNewPassword() {
        // A trimmed length under 6, for example "abc12", shows the length hint and sends nothing.
        if (passwordInput.getText().toString().trim().length() < 6) {
            Toast toast = Toast.makeText(FindPassWord3Activity.this,"请输入6-20位密码",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        } else {
            newPassword = passwordInput.getText().toString().trim();

            // Without both extras from the previous screen, the request is skipped with no
            // message.
            if (phone != null && checkCode != null) {
                //修改密码
                resetPresenter.resetPassword(phone,checkCode,newPassword);
            }
        }
    }

    @Override
    public void onResult(IsOccupiedMobile status) {

    }

    @Override
    public void onResetCodeSent(Status status) {

    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        passwordInput = (EditText) findViewById(R.id.password_input);

        pwdToggle = (ImageView) findViewById(R.id.pwd_show);
        pwdToggle.setImageResource(R.drawable.icon_eye_close); // 默认隐藏密码

        completeButton = (Button) findViewById(R.id.btn_complete);
        titleView = (TextView) findViewById(R.id.tv_register_step1);
        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);
        resetPresenter = new StatusQueryPresenter(this);
    }

    @Override
    public void onPasswordReset(Status status) {
        Log.e("找回密码",status.toString());
        if ("success".equals(status.getStatus())){
            // The profile is loaded, changed and saved back so the locally stored password matches
            // the one the server just accepted.
            ProfileInfo info = ProfileStorage.loadProfile();
            info.setPassword(passwordInput.getText().toString().trim());
            ProfileStorage.saveProfile(info);
            ToastUtils.show(getApplicationContext(),"密码修改成功");
            Intent i = new Intent(this,RegAndLoginActivity.class);
            i.putExtra("phone",phone);
            startActivity(i);
            // Finishing removes this step from the back stack, so going back from the login screen
            // does not return here.
            finish();
        }else {
            ToastUtils.show(getApplicationContext(),"密码修改失败");
        }

    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        pwdToggle.setOnClickListener(this); // 显示密码
        completeButton.setOnClickListener(this);

        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //据输入内容判断
                if (s.length() > 0) {
                    completeButton.setEnabled(true);
                    completeButton.setBackgroundResource(R.drawable.btn_bg_normal);
                } else {
                    completeButton.setEnabled(false);
                    completeButton.setBackgroundResource(R.drawable.btn_bg_disabled);
                }
            }

            public void afterTextChanged(Editable s) {

            }
        };
        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    @Override
    protected void initListener() {
        Intent i = getIntent();
        phone = i.getStringExtra("phone");
        checkCode = i.getStringExtra("check_code");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.pwd_show:
                // Swapping between PasswordTransformationMethod and
                // HideReturnsTransformationMethod masks or reveals the text. The flag is flipped
                // after either branch, so the next tap reverses it.
                if (passwordVisible) {
                    // 切换为密文显示
                    pwdToggle.setImageResource(R.drawable.icon_eye_close);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // 切换为明文显示
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdToggle.setImageResource(R.drawable.icon_eye_open);
                }
                passwordVisible = !passwordVisible;
                break;

            case R.id.btn_complete:
                submitNewPassword();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a view holds focus, a touch hides the soft keyboard and returns whether it was
        // hidden, bypassing the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
