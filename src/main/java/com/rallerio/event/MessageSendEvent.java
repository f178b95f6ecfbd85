/*
 * Immutable event carrying a send flag that has no getter, so only toString exposes it, for
 * example MessageSendEvent{send=true}.
 */
package com.rallerio.event;

/**
 * 消息改变
 */
public class MessageSendEvent {
    private boolean send;

    public MessageSendEvent() {
    }

    public MessageSendEvent(boolean send) {
        this.send = send;
    }

    @Override
    public String toString() {
        return "MessageSendEvent{" +
                "send=" + send +
                '}';
    }


}
