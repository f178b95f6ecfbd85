package com.rallerio.view.Activity.smartDevices;

import com.rallerio.view.Activity.ChatWebViewActivity;

/**
 * 品牌账号登录网页，extra "url" 为登录页地址
 */
public class LoginWebViewActivity extends ChatWebViewActivity {
}
