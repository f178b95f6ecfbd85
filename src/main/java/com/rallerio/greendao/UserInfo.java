/*
 * Row object for the user table. The flags are ints that start at 0 on a new object, and the id
 * stays null until UserInfoDao inserts the row.
 */
package com.rallerio.greendao;

/**
 * 本地用户表的一行, isLogin、isPlay 为 1 表示已登录、播放语音。
 */
public class UserInfo {

    Long id;
    String userId;
    String phone;
    int isLogin;
    int isPlay;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsPlay(int isPlay) {
        this.isPlay = isPlay;
    }
}
