/*
 * Mutable holder of a status code, a label and a retry count, starting at 0, null and 0; the label
 * can be set but has no getter here.
 */
package com.rallerio.event;

public class DeviceStatus {
    private int statusCode;
    private String label;
    private int retryCount;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
