/*
 * Collects the WiFi name and password that a loudspeaker should join and passes them to
 * LSpeakerNetWorking1. onResume shows the current SSID only when NetworkUtil reports "WIFI", then
 * clears the password field. A TextWatcher on that field recomputes canStart, and
 * updateStartButton makes the start button match it. Pressing start sends the trimmed name and the
 * password as typed, as the "WiFiAccount" and "WiFiPassword" extras, but only when the name is
 * non-blank and has no character in isChineseChar's range.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

public class LSpeakerWiFiInfoActivity extends MicroBaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleText;
    private EditText pwdEdit;
    private CheckBox showPwdBox;
    private RelativeLayout startButton;
    private TextView changeAccountText, wifiNameText;
    private ImageView nextImage;
    /**
     * Changed only by the password watcher and by onResume when not on WiFi. Call updateStartButton
     * after every change so the start button reflects it.
     */
    private boolean canStart = false;

    /**
     * Returns true at the first char inside isChineseChar's range, and false for null or empty
     * strings. For "Home中", the loop reaches '中' (U+4E2D, inside 0x4E00..0x9FA5) and returns true.
     */
    private boolean containsChinese(String s) {
        if (s != null) {
            char[] chars = s.toCharArray();
            for (char c : chars) {
                if (isChineseChar(c))
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * The button's image and its enabled state always change together, so callers only need to set
     * canStart before calling this.
     */
    private void updateStartButton() {
        if (canStart) {
            nextImage.setImageResource(R.drawable.main_chat_btn_bg);
            startButton.setEnabled(true);
        } else {
            nextImage.setImageResource(R.drawable.btn_cannot_pressed);
            startButton.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_wi_fi_info;
    }

    /**
     * Checks a single UTF-16 char, so characters outside the Basic Multilingual Plane, which are
     * stored as surrogate pairs, never match.
     */
    public boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// 常用汉字的 Unicode 范围
    }

    @Override
    protected void initView() {
        backButton = findViewById(R.id.ayah_title_back_btn);
        backButton.setImageResource(R.drawable.icon_back);
        titleText = findViewById(R.id.ayah_title_tv);
        titleText.setText("");
        startButton = findViewById(R.id.btn_start_networking);
        nextImage = findViewById(R.id.image_btn);
        showPwdBox = findViewById(R.id.show_pwd_cb);
        pwdEdit = findViewById(R.id.et_wifi_pwd);
        changeAccountText = findViewById(R.id.tv_change_wifi_account);
        wifiNameText = findViewById(R.id.tv_choose_wifi);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        showPwdBox.setOnClickListener(this);
        changeAccountText.setOnClickListener(this);
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabling needs at least 8 characters and a non-blank WiFi name already on
                // screen. A 7-character password keeps the button disabled, and typing the 8th
                // enables it. The name is checked only here, when the password changes.
                if (editable.length() >= 8 && wifiNameText != null && !"".equals(wifiNameText.getText().toString().trim())) {
                    canStart = true;
                } else {
                    canStart = false;
                }
                updateStartButton();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ayah_title_back_btn:
                finish();
                break;
            case R.id.tv_change_wifi_account:
                Intent setNetIntent = new Intent(this, LSpeakerSetNetActivity.class);
                startActivity(setNetIntent);
                break;
            case R.id.show_pwd_cb:
                // When checked, the password is shown as plain text; when unchecked, it is masked
                // again.
                if (showPwdBox.isChecked()) {
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.btn_start_networking:
                // The account is trimmed, but the password is taken exactly as typed, so leading
                // or trailing spaces in it are kept.
                String account = wifiNameText.getText().toString().trim();
                String pwd = pwdEdit.getText().toString();
                boolean contain = containsChinese(account);
                // A blank name, or one that contains a Han character, does nothing and shows no
                // message, even though the button was enabled.
                if (!"".equals(account) && contain == false) {
                    Intent netIntent = new Intent(this, LSpeakerNetWorking1.class);
                    netIntent.putExtra("WiFiAccount", account);
                    netIntent.putExtra("WiFiPassword", pwd);
                    startActivity(netIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WifiManager wifiManager= (WifiManager) getApplicationContext().getSystemService(this.WIFI_SERVICE);
        // getSSID wraps a readable name in double quotes, so they are stripped: "\"Home\"" becomes
        // Home. The name is read on every resume but displayed only on WiFi.
        String wifiName = wifiManager.getConnectionInfo().getSSID().trim().replace("\"","");
        LogUtil.log("SSID##"+wifiName);
        String networkType = NetworkUtil.getNetworkType();
        if("WIFI".equals(networkType)){
            wifiNameText.setText(wifiName);
        }else if("GPRS".equals(networkType)){
            wifiNameText.setText("");
            canStart = false;
            updateStartButton();
        }else {
            wifiNameText.setText("");
            canStart = false;
            updateStartButton();
        }
        // setText fires the TextWatcher added in initData. Clearing the field therefore drops
        // canStart to false (length 0 < 8) and refreshes the button, so the password must be
        // retyped after every return to this screen.
        pwdEdit.setText("");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed reach here. If a view has focus, the keyboard is
        // hidden and the result of that call is returned instead of passing the event to super.
        if (this.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
}
