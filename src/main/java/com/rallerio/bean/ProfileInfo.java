/*
 * Profile state that is stored as one serialized object. It holds the server's status and content
 * plus local values such as password, token expiry, and the login and voice flags. Nested Data
 * holds the third-party login credential and identifier, both read-only.
 */
package com.rallerio.bean;

import java.io.Serializable;

/**
 * 用户信息: user_info 接口的返回, 也由 ProfileStorage 序列化保存在本地。
 * content 一开始就有, 新建的 ProfileInfo 可直接写 user_id、token 等。
 */
public class ProfileInfo implements Serializable {

    /**
     * Fixed so that stored copies still load after compatible changes; Data and ContentInfo pin
     * their own numbers the same way.
     */
    private static final long serialVersionUID = 1L;

    private String status;
    /**
     * Starting with an empty ContentInfo keeps getContent non-null on a fresh object, so callers
     * can set user_id at once, though setContent may still store null.
     */
    private ContentInfo content = new ContentInfo();
    private Data data;                  //三方登录时返回
    private long expires;               //token 有效期
    private String password;
    private boolean is_login;
    private boolean is_play_voice;      //是否播放语音

    public String getStatus() {
        return status;
    }

    public ContentInfo getContent() {
        return content;
    }

    public void setContent(ContentInfo content) {
        this.content = content;
    }

    public Data getData() {
        return data;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean is_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public boolean is_play_voice() {
        return is_play_voice;
    }

    public void setIs_play_voice(boolean is_play_voice) {
        this.is_play_voice = is_play_voice;
    }

    /**
     * 三方登录的凭证(加密的 credential)和账号标识。
     */
    public static class Data implements Serializable {

        /**
         * Data is serialized along with its outer object, so changing this number breaks loading
         * profiles saved before the change.
         */
        private static final long serialVersionUID = 1L;

        private String credential;
        private String identifier;

        public String getCredential() {
            return credential;
        }

        public String getIdentifier() {
            return identifier;
        }
    }
}
