/*
 * Carries four strings, common_code, did, message_id and from_message_id, set through a full
 * constructor or individual setters and read back through getters, with a toString that quotes
 * each one. No field is validated, so null or empty values pass through unchanged.
 */
package com.rallerio.bean.smartdevice;

public class BLControlIrdaBean {

    private String common_code;
    private String did;
    private String message_id;
    /**
     * from_message_id is stored next to message_id as a separate value; the class never links or
     * compares the two, so any pairing between them is left to callers.
     */
    private String from_message_id;


    public BLControlIrdaBean() {
    }

    public BLControlIrdaBean(String common_code, String did, String message_id, String from_message_id) {
        this.common_code = common_code;
        this.did = did;
        this.message_id = message_id;
        this.from_message_id = from_message_id;
    }

    public String getCommon_code() {
        return common_code;
    }

    public String getDid() {
        return did;
    }

    public String getFrom_message_id() {
        return from_message_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setCommon_code(String common_code) {
        this.common_code = common_code;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFrom_message_id(String from_message_id) {
        this.from_message_id = from_message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    @Override
    public String toString() {
        return "BLControlIrdaBean{" +
                "common_code='" + common_code + '\'' +
                ", did='" + did + '\'' +
                ", message_id='" + message_id + '\'' +
                ", from_message_id='" + from_message_id + '\'' +
                '}';
    }
}
