/*
 * Holds one message record with ids, time, type, a MessageBody payload, user and device fields, an
 * expiry string, a chat text and a device type. Identity is the message_id alone: equals and
 * hashCode both use only that field. Two records with the same id therefore count as one in hash
 * sets or as map keys, whatever their other fields hold.
 */
package com.rallerio.bean;

public class Messages {

    private String message_id;
    private String from_message_id;
    private String create_time;
    private String message_type;
    private MessageBody message_body;
    private String user_id;
    private String device_id;
    /**
     * expires is kept as a String here, unlike the long used for expiry in CheckToken, so no
     * parsing happens on set or get.
     */
    private String expires;
    private String chatmessage;

    private String device_type;

    public Messages() {

    }

    /**
     * Parameters follow the field declaration order, ten in all, and adjacent String parameters
     * can be swapped without a compile error.
     */
    public Messages(String message_id, String from_message_id, String create_time, String message_type, MessageBody message_body, String user_id, String device_id, String expires, String chatmessage, String device_type) {
        this.message_id = message_id;
        this.from_message_id = from_message_id;
        this.create_time = create_time;
        this.message_type = message_type;
        this.message_body = message_body;
        this.user_id = user_id;
        this.device_id = device_id;
        this.expires = expires;
        this.chatmessage = chatmessage;
        this.device_type = device_type;

    }


    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Messages) {
            Messages other = (Messages) o;
            // This calls equals on this record's own message_id, so the id must be non-null on the
            // receiver; if the other side holds null, the result is simply false. For example, ids
            // "7" and "7" with different bodies compare equal.
            if (this.message_id.equals(other.getMessage_id())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. For a set id this agrees with equals, since equal ids give equal
        // String hash codes.
        return message_id == null ? 0 : message_id.hashCode();
    }

    public String getChatmessage() {
        return chatmessage;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getExpires() {
        return expires;
    }

    public String getFrom_message_id() {
        return from_message_id;
    }

    public MessageBody getMessage_body() {
        return message_body;
    }

    public String getMessage_id() {
        return message_id;
    }

    public String getMessage_type() {
        return message_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setChatmessage(String chatmessage) {
        this.chatmessage = chatmessage;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setFrom_message_id(String from_message_id) {
        this.from_message_id = from_message_id;
    }

    public void setMessage_body(MessageBody message_body) {
        this.message_body = message_body;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * String fields are quoted, while message_body is printed through its own toString.
     */
    @Override
    public String toString() {
        return "Messages{" +
                "message_id='" + message_id + '\'' +
                ", from_message_id='" + from_message_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message_body=" + message_body +
                ", user_id='" + user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", expires='" + expires + '\'' +
                ", chatmessage='" + chatmessage + '\'' +
                "', message_direction='" + device_type + '\'' +
                '}';
    }
}
