/*
 * Shared status and message for alarm replies. The empty constructor leaves both null, and the
 * two-argument constructor fills them directly.
 */
package com.rallerio.bean.alarmclock;

/**
 * 闹钟接口的返回基类, status 为 "200" 表示成功。可序列化：SearchResult 是内部类，随 extra "searchResult" 连同外部对象一起序列化。
 */
public class AlarmClockBase implements java.io.Serializable {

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
