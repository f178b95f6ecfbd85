/*
 * Wraps a status string and an array of HistoryMessage records; the array is stored and returned
 * as the same reference, not copied.
 */
package com.rallerio.bean;

import java.util.Arrays;

public class HistoryMessages {

    private String status;
    private HistoryMessage[] messages;

    public HistoryMessages() {
    }

    public HistoryMessages(String status, HistoryMessage[] messages) {
        this.status = status;
        this.messages = messages;
    }

    public HistoryMessage[] getMessages() {
        return messages;
    }

    public String getStatus() {
        return status;
    }

    public void setMessages(HistoryMessage[] messages) {
        this.messages = messages;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Arrays.toString prints each record through its own toString, or prints null when the array
     * is unset.
     */
    @Override
    public String toString() {
        return "HistoryMessages{" +
                "status='" + status + '\'' +
                ", messages=" + Arrays.toString(messages) +
                '}';
    }
}
