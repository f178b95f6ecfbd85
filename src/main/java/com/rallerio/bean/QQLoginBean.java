/*
 * Holds the openid and access_token from a QQ authorization reply, both read-only.
 */
package com.rallerio.bean;

/**
 * QQ 登录授权的返回。
 */
public class QQLoginBean {

    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
