/*
 * Extends the shared status reply with a user_id that has only a getter.
 */
package com.rallerio.bean;

/**
 * 创建账号的返回: 状态和系统生成的 user_id。
 */
public class AccountCreate extends Status {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
