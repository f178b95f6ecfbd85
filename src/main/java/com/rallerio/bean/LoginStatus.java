/*
 * Records the last login: a status string, the id of the device used and the login time as a long,
 * all set through the constructor or the setters.
 */
package com.rallerio.bean;

public class LoginStatus {

    private String status;
    private String last_login_device_id;
    /**
     * Because the time is a primitive long, it defaults to 0 rather than null when only the
     * no-argument constructor is used, so 0 cannot be told apart from an unset time.
     */
    private long last_login_time;

    public LoginStatus() {
    }

    public LoginStatus(String status, String last_login_device_id, long last_login_time) {
        this.status = status;
        this.last_login_device_id = last_login_device_id;
        this.last_login_time = last_login_time;
    }

    public String getLast_login_device_id() {
        return last_login_device_id;
    }

    public long getLast_login_time() {
        return last_login_time;
    }

    public String getStatus() {
        return status;
    }

    public void setLast_login_device_id(String last_login_device_id) {
        this.last_login_device_id = last_login_device_id;
    }

    public void setLast_login_time(long last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LoginStatus{" +
                "status='" + status + '\'' +
                ", last_login_device_id='" + last_login_device_id + '\'' +
                ", last_login_time=" + last_login_time +
                '}';
    }
}
