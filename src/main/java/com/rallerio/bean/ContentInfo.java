/*
 * Mutable profile record with eleven string fields, each with a plain getter and setter and no
 * validation or conversion. It implements Serializable with a fixed serialVersionUID, so a copy
 * stored inside a ProfileInfo can be read back. Birth date parts and the avatar link stay raw
 * strings, and callers parse them as needed.
 */
package com.rallerio.bean;

import java.io.Serializable;

/**
 * 用户资料, 随 ProfileInfo 一起保存。
 */
public class ContentInfo implements Serializable {

    /**
     * Fixed, so a saved copy still deserializes after compatible field additions; changing the
     * number makes copies saved earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String user_id;
    /**
     * The setter stores the token as given, with no expiry tracking; ProfileInfo keeps the expiry
     * separately.
     */
    private String token;
    private String mobile;
    private String be_called;    //称呼
    private String gender;    //male 或 female
    /**
     * Year, month and day are separate strings with no range check, and any part never set stays
     * null.
     */
    private String born_year;
    private String born_month;
    private String born_day;
    private String home_address;
    private String company_address;
    private String headimgurl;    //头像链接

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBe_called() {
        return be_called;
    }

    public void setBe_called(String be_called) {
        this.be_called = be_called;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBorn_year() {
        return born_year;
    }

    public void setBorn_year(String born_year) {
        this.born_year = born_year;
    }

    public String getBorn_month() {
        return born_month;
    }

    public void setBorn_month(String born_month) {
        this.born_month = born_month;
    }

    public String getBorn_day() {
        return born_day;
    }

    public void setBorn_day(String born_day) {
        this.born_day = born_day;
    }

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
