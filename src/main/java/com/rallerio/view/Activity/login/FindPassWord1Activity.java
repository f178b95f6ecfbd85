/*
 * Collects the phone number for password recovery and moves on to the code-entry step. The text
 * watcher formats the input as groups of 3, 4 and 4 digits separated by two spaces, and every
 * later read strips those pairs back out. Tapping the code button runs a regex check, then asks
 * mobileCheckPresenter whether the number is registered. onResult handles that answer, and for a
 * registered number requestResetCode asks resetCodePresenter to send a code. onResetCodeSent then
 * opens FindPassWord2Activity with the bare number as the "phone" extra.
 */
package com.rallerio.view.Activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.rallerio.bean.Status;
import com.rallerio.presenter.LoginPresenter2;
import com.rallerio.presenter.OccupiedMobilePresenter;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.impl.OccupiedMobileCallback;
import com.rallerio.view.Activity.impl.StatusPairCallback;

import java.util.regex.Pattern;

/**
 * Listens to its own views and receives results from both presenters, which are constructed with
 * this activity in initView.
 */
public class FindPassWord1Activity extends MicroBaseActivity implements View.OnClickListener,OccupiedMobileCallback,StatusPairCallback {

    private String                  phoneNumber;
    private ImageView               backView,
                                    deleteButton; // 手机号码删除按钮
    private EditText                phoneInput;
    private Button                  checkCodeButton;
    private LoginPresenter2         resetCodePresenter;  //获取验证码
    private String                  phoneText;
    private OccupiedMobilePresenter mobileCheckPresenter; //验证手机
    /**
     * Accepts exactly 11 digits whose first two or three digits fall in the listed ranges. For
     * example, 13812345678 passes, while 12812345678 fails on its second digit.
     */
    private String                  phoneRegex = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[0678])|(18[0-9]))\\d{8}$";
    private TextView                titleView;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass_word1;
    }

    /**
     * 获取验证码
     */
    private void requestResetCode() {
        //获取验证码
        if (phoneInput != null) {
            // Trimming first and then removing the two-space pairs turns the formatted "138  1234
            // 5678" back into 13812345678.
            String qPhone = phoneInput.getText().toString().trim().replaceAll("  ", "");
            resetCodePresenter.requestResetCode(qPhone);
        }
    }


    @Override
    public void onResult(IsOccupiedMobile status) {
        // Any status other than "success" is ignored silently, so neither a toast nor a code
        // request follows.
        if ("success".equals(status.getStatus())){
            if (status.is_occupied()){
                requestResetCode();//手机号已注册,获取验证码
            }else {
                Toast toast = Toast.makeText(FindPassWord1Activity.this,"该手机号未注册",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();
            }
        }
    }

    @Override
    public void onResetCodeSent(Status status) {
        // Reads the number from the field again rather than from phoneNumber, stripped the same
        // way, so the next screen gets digits only.
        if ("success".equals(status.getStatus())){
            Intent i = new Intent(this,FindPassWord2Activity.class);
            i.putExtra("phone",phoneInput.getText().toString().trim().replaceAll("  ",""));
            startActivity(i);
        }
    }

    @Override
    public void onPasswordReset(Status status) {

    }

    @Override
    protected void initView() {
        backView = (ImageView) findViewById(R.id.iv_back);
        phoneInput = (EditText) findViewById(R.id.phone_number_input);
        checkCodeButton = (Button) findViewById(R.id.btn_get_check_code);
        // The disabled background is applied before any text arrives; the watcher swaps it as the
        // field fills or empties.
        checkCodeButton.setBackgroundResource(R.drawable.btn_bg_disabled);
        deleteButton = (ImageView) findViewById(R.id.phone_number_delete);
        //初始化时将删除按钮设置为不可见
        deleteButton.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.tv_register_step1);
        TextPaint paint = titleView.getPaint();
        paint.setFakeBoldText(true);

        mobileCheckPresenter = new OccupiedMobilePresenter(this);
        resetCodePresenter = new LoginPresenter2(this);
    }

    @Override
    protected void initData() {
        backView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        checkCodeButton.setOnClickListener(this); // 获取验证码

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //据输入内容判断
                if (s.length() > 0) {
                    //界面优化
                    deleteButton.setVisibility(View.VISIBLE);
                    checkCodeButton.setEnabled(true);
                    checkCodeButton.setBackgroundResource(R.drawable.btn_bg_normal);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    checkCodeButton.setEnabled(false);
                    checkCodeButton.setBackgroundResource(R.drawable.btn_bg_disabled);
                }
                //修复在输入,删除,输入后文本框后默认的空间定位到头的bug(把控件定位到文本的最后不可以用)
                if (s.length() == 3 && count > before){
                    phoneInput.setText(s + "  ");
                    phoneInput.setSelection(s.length()+2);
                }else if (s.length() == 9 && count > before){
                    phoneInput.setText(s + "  ");
                    phoneInput.setSelection(s.length()+2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the enable rule after every change, including the one made by setText
                // above, so the button state follows the final text.
                if (s.toString().length() == 0){
                     checkCodeButton.setEnabled(false);
                    checkCodeButton.setBackgroundResource(R.drawable.btn_bg_disabled);
                } else {
                   checkCodeButton.setEnabled(true);
                    checkCodeButton.setBackgroundResource(R.drawable.btn_bg_normal);
                }
            }
        };
        phoneInput.addTextChangedListener(textWatcher);
        phoneInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除软键盘都的监听（修复在输入,删除,输入后文本框后默认的空间定位到头的bug(把控件定位到文本的最后不可以用)）
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Acting only on key-up handles each delete press once. Returning false below
                    // lets the field still perform the deletion itself.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        //得到文本框中手机号
                        phoneText = phoneInput.getText().toString().trim();
                        if (phoneText.length() != 0) {
                            //把得到的手机号重新设置进去
                            phoneText = phoneText.substring(0,phoneText.length());
                            phoneInput.setText(phoneText);
                            //设置光标的位置
                            phoneInput.setSelection(phoneText.length());
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.phone_number_delete:
                phoneInput.setText("");

                break;

            case R.id.btn_get_check_code:
                phoneNumber = phoneInput.getText().toString().trim().replaceAll("  ", "");
                // find() on a pattern anchored with ^ and $ means the whole stripped string must
                // match, so any stray character fails the check.
                if (Pattern.compile(phoneRegex).matcher(phoneNumber).find()) {
                    if (phoneNumber.length() == 11 && !"".equals(phoneNumber)) {
                        mobileCheckPresenter.checkMobile(phoneNumber);
                    }
                }else {
                    Toast toast = Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, a touch on the activity hides the soft keyboard and returns
        // whether it was hidden, instead of passing the event to the default handling.
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }


}
