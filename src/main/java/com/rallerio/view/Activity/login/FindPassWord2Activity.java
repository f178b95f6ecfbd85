/*
 * Handles the code-entry step of password recovery: it shows where the code went, runs a resend
 * countdown and checks the typed code before opening the new-password step. The countdown length
 * comes from the "find_pwd" preference, which holds the seconds left from an earlier visit, or 0
 * for a full 60 seconds. The countdown label itself serves as state: while it shows a number,
 * resend taps do nothing, and once it reads 重新发送, a tap requests a new code and onResetCodeSent
 * restarts a 60-second timer. A successful check through codeChecker clears the saved seconds.
 */
package com.rallerio.view.Activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.IsOccupiedMobile;
import com.rallerio.bean.Status;
import com.rallerio.presenter.LoginPresenter2;
import com.rallerio.presenter.PaymentPresenter;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.SmsCountdownTimer;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.StatusCompleteCallback;
import com.rallerio.view.Activity.impl.StatusPairCallback;

/**
 * Implements both callback interfaces so that the two presenters created in initView can report
 * back to it.
 */
public class FindPassWord2Activity extends MicroBaseActivity implements View.OnClickListener,StatusPairCallback,StatusCompleteCallback {
    private String                 phone,
                                   checkCode;      //验证码
    private EditText               codeInput;
    private Button                 setPwdButton;
    private ImageView              backButton;
    private TextView               countText, //获取验证码面板3
                                   remindText; //验证码提示面板1
    private SmsCountdownTimer      countDownTimer;
    private LoginPresenter2        resetCodePresenter;     //获取验证码
    private PaymentPresenter       codeChecker;       //检查验证码
    private TextView               titleView;
    /**
     * Set by stopCountdown to record whether the label showed the resend text when the countdown
     * was stopped.
     */
    private boolean                canResend          = true;  //是否可以重新获得验证码
    /**
     * Seconds still to count, read from preferences on start and parsed back out of the label when
     * the screen is left.
     */
    private long                   remainingSeconds   = 0;
    private MainApplication        app;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password2;
    }

    private void checkVerifyCode() {

        checkCode = codeInput.getText().toString().trim();

        // An empty code shows the prompt and sends nothing. The null checks below cover a screen
        // opened without a "phone" extra.
        if (!("".equals(checkCode))) {
            if (phone != null && checkCode != null) {
                //验证验证码
                LogUtil.log("发送验证码");
                // The result comes back through onResult(Status), not through a return value.
                codeChecker.checkVerifyCode(null, phone, checkCode);
            }
        } else {
            Toast toast = Toast.makeText(FindPassWord2Activity.this,"请输入验证码",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    @Override
    public void onResult(IsOccupiedMobile status) {

    }

    @Override
    public void onResetCodeSent(Status status) {
        if ("success".equals(status.getStatus())){

            // Starts a fresh full countdown only after the server confirms; a failed resend leaves
            // the label as it was.
            countDownTimer = new SmsCountdownTimer(0,countText,60*1000,1000);
            countDownTimer.start();
        }
    }

    @Override
    public void onPasswordReset(Status status) {

    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_back);

        remindText = (TextView) findViewById(R.id.tv_remind);

        codeInput = (EditText) findViewById(R.id.check_code_input);

        countText = (TextView) findViewById(R.id.tv_count);
        setPwdButton = (Button) findViewById(R.id.btn_set_password);
        setPwdButton.setBackgroundResource(R.drawable.btn_bg_disabled);

        titleView = (TextView) findViewById(R.id.tv_register_step1);
        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);

        resetCodePresenter = new LoginPresenter2(this);
        codeChecker = new PaymentPresenter(this);

        // Holds the application object, whose logged-in flag decides what the system back key does
        // and is cleared by stopCountdown.
        app = (MainApplication)getApplication();
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        setPwdButton.setOnClickListener(this); // 设置密码
        countText.setOnClickListener(this); // 重新发送

        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    setPwdButton.setEnabled(false);
                    setPwdButton.setBackgroundResource(R.drawable.btn_bg_disabled);
                } else {
                    setPwdButton.setEnabled(true);
                    setPwdButton.setBackgroundResource(R.drawable.btn_bg_normal);
                }
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    setPwdButton.setEnabled(false);
                    setPwdButton.setBackgroundResource(R.drawable.btn_bg_disabled);
                } else {
                    setPwdButton.setEnabled(true);
                    setPwdButton.setBackgroundResource(R.drawable.btn_bg_normal);
                }
            }
        };
        codeInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onResult(Status status) {
        // Both the request status and the code status must be "success". Anything else, including
        // a failed request, shows the wrong-code toast.
        if ("success".equals(status.getStatus()) && "success".equals(status.getVerify_code_status())){
            //重置记录的时间
            PreferenceUtil.getInstance().putLong("find_pwd", 0L);
            Intent i = new Intent(this,FindPassWord3Activity.class);
            i.putExtra("phone",phone);
            i.putExtra("check_code",checkCode);
            startActivity(i);
        }else {
            Toast toast = Toast.makeText(FindPassWord2Activity.this,"验证码错误",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }
    }

    @Override
    protected void initListener() {
        // Uses remindText and countText, so it depends on initView having already run.
        Intent i = getIntent();
        phone = i.getStringExtra("phone");
        remainingSeconds = PreferenceUtil.getInstance().getLong("find_pwd", 0L);
        if (phone != null){
            remindText.setText("已发送验证码到" + phone + "的手机");
            // A stored value of 45, for example, starts a 45000 ms countdown instead of 60000 ms.
            // Either way the tick interval is one second.
            if (remainingSeconds == 0) {
                countDownTimer = new SmsCountdownTimer(0,
                    countText, 60*1000, 1000);
            } else {
                countDownTimer = new SmsCountdownTimer(0,
                    countText, remainingSeconds * 1000, 1000);
            }
            countDownTimer.start();
        }else {
            remindText.setText("");
        }
    }

    /**
     * 停止倒计时并记录剩余秒数
     */
    public void stopCountdown(){
        app.setLoggedIn(false);
        // The label is read before the timer is cancelled, so it still shows the last tick.
        String ct = countText.getText().toString();
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if ("重新发送".equals(ct)){
            canResend = true;
        }else {
            canResend = false;
            // Drops the last character of the label and parses the rest; for example, a label of
            // 37 followed by one unit character gives 37. This relies on the label being digits
            // plus exactly one trailing character. The value is kept only in the field; the
            // preference is written on the back-icon path.
            remainingSeconds = Long.parseLong(ct.substring(0,ct.length() - 1));
        }

    }

    @Override
    public void onBackPressed() {
        // When the flag is set, the countdown is stopped and the screen closes. Otherwise the back
        // key sends the user to the home screen and leaves this activity in place.
        if (app.isLoggedIn()){
            stopCountdown();
            finish();
        }else {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                String countdownText = countText.getText().toString();
                if (!"重新发送".equals(countdownText)){
                    // Saving the parsed seconds lets initListener resume from them on the next
                    // visit. When the label shows the resend text, nothing is written and the
                    // stored value stays as it was.
                    remainingSeconds = Long.parseLong(countdownText.substring(0,countdownText.length() - 1));
                    //并把剩余时间保存一下
                    PreferenceUtil.getInstance().putLong("find_pwd",remainingSeconds);
                }
                if (countDownTimer != null){
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                finish();
                break;
            case R.id.tv_count://重新发送
                // Taps during the countdown fall through, because the label then holds a number
                // rather than the resend text.
                if ("重新发送".equals(countText.getText().toString().trim())){
                    if (phone != null) {
                        resetCodePresenter.requestResetCode(phone);
                    }
                }
                break;
            case R.id.btn_set_password:
                checkVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
