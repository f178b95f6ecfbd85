/*
 * Holds one stored message record: eight string fields for its time, ids, direction, device and
 * type, plus a MessageBody payload. Values arrive through the full constructor or the setters and
 * leave through matching getters. Nothing is validated or converted, so create_time stays whatever
 * string was given.
 */
package com.rallerio.bean;

public class HistoryMessage {

    private String create_time;
    private String message_id;
    private String from_message_id;
    private String user_id;
    private String message_direction;
    private String device_id;
    private String device_type;
    private String message_type;
    /**
     * The body is a MessageBody object rather than a string, and the constructor, setter and
     * getter pass the same reference along, so records built from another record's getter share
     * one body instance.
     */
    private MessageBody message_body;

    /**
     * The no-argument constructor leaves every field null, for code that fills the record through
     * setters.
     */
    public HistoryMessage() {
    }

    /**
     * Arguments are taken in the order the fields are declared. Swapping two adjacent String
     * parameters still compiles but stores values in the wrong fields, so callers must match this
     * order exactly.
     */
    public HistoryMessage(String create_time, String message_id, String from_message_id, String user_id, String message_direction, String device_id, String device_type, String message_type, MessageBody message_body) {
        this.create_time = create_time;
        this.message_id = message_id;
        this.from_message_id = from_message_id;
        this.user_id = user_id;
        this.message_direction = message_direction;
        this.device_id = device_id;
        this.device_type = device_type;
        this.message_type = message_type;
        this.message_body = message_body;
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

    public String getFrom_message_id() {
        return from_message_id;
    }

    public MessageBody getMessage_body() {
        return message_body;
    }

    public String getMessage_direction() {
        return message_direction;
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setFrom_message_id(String from_message_id) {
        this.from_message_id = from_message_id;
    }

    public void setMessage_body(MessageBody message_body) {
        this.message_body = message_body;
    }

    public void setMessage_direction(String message_direction) {
        this.message_direction = message_direction;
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
     * Every string field is wrapped in single quotes, while message_body is printed through its
     * own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "HistoryMessage{" +
                "create_time='" + create_time + '\'' +
                ", message_id='" + message_id + '\'' +
                ", from_message_id='" + from_message_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", message_direction='" + message_direction + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_type='" + device_type + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message_body=" + message_body +
                '}';
    }
}
