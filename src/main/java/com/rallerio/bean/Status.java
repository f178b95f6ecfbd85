package com.rallerio.bean;

/**
 * 通用返回状态, "success" 表示成功。
 */
public class Status {

    private String status;

    public String getStatus() {
        return status;
    }
}
