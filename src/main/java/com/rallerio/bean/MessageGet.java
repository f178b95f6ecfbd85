/*
 * Polling reply holding a status string and an array of messages that may be null.
 */
package com.rallerio.bean;

/**
 * 轮询拿到的新消息。
 */
public class MessageGet {

    private String status;
    private Messages[] messages;

    public String getStatus() {
        return status;
    }

    public Messages[] getMessages() {
        return messages;
    }
}
