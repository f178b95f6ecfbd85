package com.rallerio.bean.smartdevice;

/**
 * 智能设备接口的返回基类。
 */
public class RespBaseBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
