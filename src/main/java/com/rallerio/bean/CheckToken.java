/*
 * Carries the result of a token check: a status string, a validity flag and an expiry number, set
 * through either constructor or the setters.
 */
package com.rallerio.bean;

public class CheckToken {

    private String status;
    private boolean is_valid;
    private long expires;

    public CheckToken() {
    }



    public CheckToken(String status, boolean is_valid, long expires) {
        this.status = status;
        this.is_valid = is_valid;
        this.expires = expires;
    }

    public long getExpires() {
        return expires;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The getter and setter for the flag are named is_valid and setIs_valid, after the field.
     */
    public boolean is_valid() {
        return is_valid;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setIs_valid(boolean is_valid) {
        this.is_valid = is_valid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints all three fields; status is wrapped in single quotes, so a null status appears as
     * 'null'.
     */
    @Override
    public String toString() {
        return "CheckToken{" +
                "status='" + status + '\'' +
                ", is_valid=" + is_valid +
                ", expires=" + expires +
                '}';
    }
}
