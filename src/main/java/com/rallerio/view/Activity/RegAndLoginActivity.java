/*
 * Hosts the login and register pages in one container. Each tab tap replaces the container with a
 * newly created fragment, so typed text is not kept across switches, and recolours both tabs so
 * the chosen one is teal and the other grey. The first page is chosen once in onCreate from the
 * launching intent.
 */
package com.rallerio.view.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Fragment.LoginFragment;
import com.rallerio.view.Fragment.RegisterFragment;

/**
 * 登录和注册界面，承载 LoginFragment 和 RegisterFragment。
 * extra "dowhat" 为 "register" 时先显示注册，否则显示登录；extra "phone" 预填到登录手机号。
 */
public class RegAndLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private View rootLayout;
    private TextView loginTab, registerTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_and_login);
        rootLayout = findViewById(R.id.ll_reg_and_login);
        loginTab = findViewById(R.id.tv_tab_login);
        registerTab = findViewById(R.id.tv_tab_register);
        loginTab.setOnClickListener(this);
        registerTab.setOnClickListener(this);
        showPage("register".equals(getIntent().getStringExtra("dowhat")));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 登录页的视图此时已创建，退出登录带来的手机号只在输入框为空时填入
        String phone = getIntent().getStringExtra("phone");
        EditText phoneInput = findViewById(R.id.edit_input_phone);
        // phoneInput is null when the page on screen has no view with this id. The empty check
        // keeps anything the user has already typed when onStart runs again after returning to
        // this screen.
        if (phone != null && phoneInput != null && phoneInput.length() == 0) {
            phoneInput.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any view other than the register tab, which here means the login tab, shows
        // the login page; tapping the tab already shown rebuilds that page.
        showPage(v.getId() == R.id.tv_tab_register);
    }

    /**
     * 切换登录/注册页
     */
    private void showPage(boolean register) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_reg_and_login, register ? new RegisterFragment() : new LoginFragment())
                .commit();
        loginTab.setTextColor(register ? Color.GRAY : Color.parseColor("#FF1EC4BD"));
        registerTab.setTextColor(register ? Color.parseColor("#FF1EC4BD") : Color.GRAY);
    }

    /**
     * 让根布局获取焦点，输入框随之失去焦点（隐藏输入法后由碎片调用）
     */
    public void requestLayoutFocus() {
        rootLayout.requestFocus();
    }
}
