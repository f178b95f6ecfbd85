/*
 * Carries one message envelope with seven fields: a message id, the id of the message it answers,
 * user and device ids, an expiry kept as text, a message type and a MsgBody payload. It has only
 * getters, setters and a toString, with no checks, so any field may be null.
 */
package com.rallerio.bean.taxi;

public class TakeTaxiResp {

    private String message_id;
    private String from_message_id;
    private String user_id;
    private String device_id;
    private String expires;
    private String message_type;
    /**
     * MsgBody is a separate type; toString prints it through that type's own toString.
     */
    private MsgBody message_body;

    public String getDevice_id() {
        return device_id;
    }

    public String getExpires() {
        return expires;
    }

    public String getFrom_message_id() {
        return from_message_id;
    }

    public MsgBody getMessage_body() {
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

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setFrom_message_id(String from_message_id) {
        this.from_message_id = from_message_id;
    }

    public void setMessage_body(MsgBody message_body) {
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

    @Override
    public String toString() {
        // expires is quoted like the other strings, while message_body is printed bare, so a null
        // body shows as message_body=null.
        return "TakeTaxiResp{" +
                "message_id='" + message_id + '\'' +
                ", from_message_id='" + from_message_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", device_id='" + device_id + '\'' +
                ", expires='" + expires + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message_body=" + message_body +
                '}';
    }
}
