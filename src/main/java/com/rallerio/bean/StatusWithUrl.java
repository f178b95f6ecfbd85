/*
 * Adds a read-only url string to the shared status reply.
 */
package com.rallerio.bean;

/**
 * 带链接的返回状态。
 */
public class StatusWithUrl extends Status {

    private String url;

    public String getUrl() {
        return url;
    }
}
