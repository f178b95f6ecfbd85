package com.rallerio.bean;

/**
 * 轮询拿到的新消息。
 */
public class MessageGet {

    private Messages[] messages;

    public Messages[] getMessages() {
        return messages;
    }
}
