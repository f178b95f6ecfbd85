package com.rallerio.bean.alarmclock;

/**
 * 闹钟接口的返回基类, status 为 "200" 表示成功。
 */
public class AlarmClockBase {

    private String status;
    private String msg;

    public AlarmClockBase() {
    }

    public AlarmClockBase(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }
}
