/*
 * Holds one entry that can wrap a Messages record, a ChatMessages text item, or both, together
 * with a time, a device type, an int type and two display flags. Equality depends only on the two
 * wrapped objects; the time, flags and type are ignored. ChatMessages is a nested holder for a
 * text and its create time.
 */
package com.rallerio.bean;

public class MainChatMessage {

    private Messages messages;
    private ChatMessages chatMessage;
    private long create_time;
    private boolean clickable;
    private boolean isShow;

    private String device_type;
    private int type;


    public MainChatMessage() {

    }

    /**
     * type, clickable and isShow are not set here and keep their defaults of 0 and false until
     * their setters are called.
     */
    public MainChatMessage(Messages messages, ChatMessages chatMessage, long create_time, String device_type) {
        this.messages = messages;
        this.chatMessage = chatMessage;
        this.create_time = create_time;
        this.device_type = device_type;
    }

    public ChatMessages getChatMessage() {
        return chatMessage;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof MainChatMessage) {
            MainChatMessage other = (MainChatMessage) o;
            // This reads as (both chat messages non-null and equal) or (both null). ChatMessages
            // does not override equals, so two entries match here only when they hold the very
            // same ChatMessages instance.
            if (other.getChatMessage() != null && this.chatMessage != null && other.getChatMessage().equals(this.getChatMessage()) || other.chatMessage == null && this.chatMessage == null) {
                // The same null rule applies to messages, and the comparison is handed to
                // Messages.equals, which compares message_id. For example, two entries with no
                // chatMessage whose Messages both have id "42" are equal even if their create_time
                // or type differ.
                if (this.messages != null && other.getMessages() != null && this.messages.equals(other.getMessages()) || this.messages == null && other.getMessages() == null) {
                    result = true;
                }
            }
        }
        return result;
    }


    public long getCreate_time() {
        return create_time;
    }

    public String getDevice_type() {
        return device_type;
    }

    public Messages getMessages() {
        return messages;
    }

    public int getType() {
        return type;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setChatMessage(ChatMessages chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "MainChatMessage{" +
                "messages=" + messages +
                ", chatMessage=" + chatMessage +
                ", create_time=" + create_time +
                "device_type='" + device_type + '\'' +
                '}';
    }

    /**
     * Because ChatMessages is static, it can be created without an enclosing MainChatMessage,
     * unlike an inner class.
     */
    public static class ChatMessages {

        private String chatmessage;
        private String create_time;

        public ChatMessages() {

        }

        public ChatMessages(String create_time, String chatmessage, String time) {
            this.create_time = create_time;
            this.chatmessage = chatmessage;
        }

        public String getChatmessage() {
            return chatmessage;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setChatmessage(String chatmessage) {
            this.chatmessage = chatmessage;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        @Override
        public String toString() {
            return "ChatMessages{" +
                    ", create_time='" + create_time + '\'' +
                    ", chatmessage='" + chatmessage + '\'' +
                    '}';
        }
    }
}
