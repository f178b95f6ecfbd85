/*
 * Loads eight string entries from the private "UserInfo" SharedPreferences file into fields, once
 * at construction. A missing key gives null. The fields are a snapshot, so later edits to the
 * preferences do not update them.
 */
package com.rallerio.setting.util;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoPrefs {
    private  SharedPreferences sp;
    private String userId;
    private String loginSession;
    private String nickname;
    private String iconPath;
    private String loginIp;
    private String loginTime;
    private String sex;
    private String flag;

    public UserInfoPrefs(Context context){
        sp = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        // The stored keys are all lowercase, so "userid" fills userId and "loginsession" fills
        // loginSession.
        userId = sp.getString("userid", null);
        loginSession = sp.getString("loginsession", null);
        nickname = sp.getString("nickname", null);
        iconPath = sp.getString("iconpath", null);
        loginIp = sp.getString("loginip", null);
        loginTime = sp.getString("logintime", null);
        sex = sp.getString("sex", null);
        flag = sp.getString("flag", null);
    }


}
