/*
 * Device reply holding an int code and a message, both read-only.
 */
package com.rallerio.bean.smartdevice;

/**
 * 智能设备接口的返回基类。
 */
public class RespBaseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
