/*
 * Status and error text of a reminder reply. The two-argument constructor fills both, and the
 * empty one leaves them null.
 */
package com.rallerio.bean.remind;

/**
 * 提醒接口的返回基类, status 为 "200" 表示成功。
 */
public class BaseRemindBean {

    private String status;
    private String error;

    public BaseRemindBean() {
    }

    public BaseRemindBean(String status, String error) {
        this.status = status;
        this.error = error;
    }

    public String getStatus() {
        return status;
    }
}
