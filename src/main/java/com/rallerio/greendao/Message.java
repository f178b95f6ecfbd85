/*
 * One stored message row. values returns the four text fields in column order (user id, message
 * id, json, date), and MessageDao binds them by position.
 */
package com.rallerio.greendao;

/**
 * 本地保存的一条收到的消息 (整条消息的 json)。
 */
public class Message {

    Long id;
    private String userId;
    private String messageId;
    private String messageJson;
    private String date;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageJson(String messageJson) {
        this.messageJson = messageJson;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Reordering this array would shift every column on write.
     */
    String[] values() {
        return new String[]{userId, messageId, messageJson, date};
    }
}
