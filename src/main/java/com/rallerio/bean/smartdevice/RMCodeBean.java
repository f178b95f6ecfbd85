/*
 * Holds one code string with its id, an order index, a delay and a button id. Every numeric field
 * is a primitive long and reads 0 until set. The class only stores these values and does no
 * ordering or timing itself.
 */
package com.rallerio.bean.smartdevice;

public class RMCodeBean {
    private long codeId;
    private String code;
    /**
     * Nothing here sorts by this value or enforces that it is unique or within a range.
     */
    private long orderIndex;
    private long delay;
    private long buttonId;

    public long getButtonId() {
        return buttonId;
    }

    public RMCodeBean() {
    }

    public String getCode() {
        return code;
    }

    public long getCodeId() {
        return codeId;
    }

    public long getDelay() {
        return delay;
    }

    public long getOrderIndex() {
        return orderIndex;
    }

    public void setButtonId(long buttonId) {
        this.buttonId = buttonId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeId(long codeId) {
        this.codeId = codeId;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setOrderIndex(long orderIndex) {
        this.orderIndex = orderIndex;
    }
}
