/*
 * Collects the account and password for a brand's account and binds it in two stages. Text
 * watchers keep the bind button enabled only while both fields hold text; pressing it stores the
 * trimmed values in preferences, starts BlControlManager.loginBlAccount with 1 and disables the
 * button. The login result arrives as a DeviceStatus event: success uploads the credentials with
 * the brand id through DeviceUnbindPresenter, and that upload's successful reply opens
 * BLSelectFamilyGroupActivity with the brand and closes this screen. Every failure path re-enables
 * the button so the user can retry.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.bean.smartdevice.Brands;
import com.rallerio.bean.smartdevice.RespBaseBean;
import com.rallerio.devicecontrol.presenter.DeviceUnbindPresenter;
import com.rallerio.event.DeviceStatus;
import com.rallerio.model.deviceControl.blControl.BlControlManager;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.PreferenceUtil;
import com.rallerio.setting.util.StringUtil;
import com.rallerio.setting.util.ToastUtils;
import com.rallerio.view.Activity.impl.MicroBaseActivity;
import com.rallerio.view.Activity.smartDevices.callback.RespBaseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLLoginActivity extends MicroBaseActivity implements View.OnClickListener, RespBaseCallback {

    private TextView titleTv;

    private CheckBox showPwdCb;

    private Button bindBtn;

    private EditText accountEt;

    private EditText pwdEt;

    /**
     * Set from the trimmed field text when bind is pressed and sent later by onBLLoginResultEvent;
     * edits to the fields in between don't change them.
     */
    private String account, pwd;

    private DeviceUnbindPresenter loginPresenter;

    private BlControlManager loginModel = new BlControlManager();

    private Brands brand = null;

    /**
     * Track whether each field has any characters, untrimmed, so a field holding only spaces still
     * counts as filled and can enable the button.
     */
    private boolean accountFilled = false;

    private boolean pwdFilled = false;

    /**
     * Enables the bind button only when both flags are true; for example, account filled and
     * password empty leaves it disabled.
     */
    private void updateButtonStatus() {
        if (accountFilled && pwdFilled) {
            LogUtil.debug("-------updateBtnStatus-----true-------");
            bindBtn.setEnabled(true);
        } else {
            LogUtil.debug("-------updateBtnStatus-----false-------");
            bindBtn.setEnabled(false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bl_account_login;
    }

    @Override
    public void onRespBase(RespBaseBean respBaseBean) {
        // Re-enabled before the code is checked so a failed upload leaves the user able to try
        // again.
        bindBtn.setEnabled(true);
        if (respBaseBean.getCode() == 200) {

            ToastUtils.show(this, respBaseBean.getMessage());

            // Passes the same brand on under "brandBean", since the family screen reads its brand
            // id from it.
            Intent intent = new Intent(this, BLSelectFamilyGroupActivity.class);
            intent.putExtra("brandBean", brand);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.show(this, respBaseBean.getMessage());
        }
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);
        titleTv.setText("登录");
        accountEt = findViewById(R.id.account_et);
        pwdEt = findViewById(R.id.pwd_et);
        showPwdCb = findViewById(R.id.show_pwd_cb);
        bindBtn = findViewById(R.id.bl_binding_btn);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        loginPresenter = new DeviceUnbindPresenter(this);
        showPwdCb.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    accountFilled = true;
                } else {
                    accountFilled = false;
                }
                updateButtonStatus();
            }
        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    pwdFilled = true;
                } else {
                    pwdFilled = false;
                }
                updateButtonStatus();
            }
        });
    }

    @Override
    protected void initListener() {
        // brand must be set here, because onBLLoginResultEvent and onRespBase both read it.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            brand = (Brands) bundle.getSerializable("brandBean");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBLLoginResultEvent(DeviceStatus deviceStatus) {
        // Only status code 0 together with retry count 1, the value onClick passes to
        // loginBlAccount, counts as success; any other combination re-enables the button and
        // reports wrong credentials.
        if (deviceStatus.getStatusCode() == 0 && 1 == deviceStatus.getRetryCount()) {
            LogUtil.debug("-----------BLLoginActivity----onBLLoginResultEvent()---brandId--" + brand.getBrand_id());
            loginPresenter.uploadAccount(account, pwd, "" + brand.getBrand_id());
        } else {
            bindBtn.setEnabled(true);
            ToastUtils.show(this, "账号或密码错误");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_pwd_cb:
                // Checked shows the password as plain text; unchecked masks it again.
                if (showPwdCb.isChecked()) {
                    pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.bl_binding_btn:
                // Checked again on click, because the watchers only run on text changes and the
                // button's starting enabled state comes from the layout.
                if (StringUtil.isEmpty(accountEt.getText().toString())) {
                    ToastUtils.show(this, "请填写智慧星账号");
                } else if (StringUtil.isEmpty(pwdEt.getText().toString())) {
                    ToastUtils.show(this, "请填写密码");
                } else {
                    // The trimmed values are stored under "bl_account" and "bl_pwd" before login
                    // starts; the login blanks "bl_pwd" once it has read it, and
                    // BLAccountManagerActivity blanks both keys on unbind.
                    account = accountEt.getText().toString().trim();
                    pwd = pwdEt.getText().toString().trim();

                    PreferenceUtil.getInstance().putString("bl_account", account);
                    PreferenceUtil.getInstance().putString("bl_pwd", pwd);

                    loginModel.loginBlAccount(1);
                    // Stays disabled until a DeviceStatus event or the upload reply re-enables it,
                    // which blocks a second login while one is running.
                    bindBtn.setEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
