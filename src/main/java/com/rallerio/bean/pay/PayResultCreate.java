/*
 * Pairs a status string with the ID of a created payment, offering only field access and a
 * toString that quotes both values, printing null for either one left unset.
 */
package com.rallerio.bean.pay;

public class PayResultCreate {
    private String status;//	服务器响应创建请求是否成功
    private String pay_id;//	支付 ID

    public PayResultCreate() {
    }

    /**
     * Arguments go status first, then pay_id; both are Strings, so swapping them still compiles.
     */
    public PayResultCreate(String status, String pay_id) {
        this.status = status;
        this.pay_id = pay_id;
    }

    public String getPay_id() {
        return pay_id;
    }

    public String getStatus() {
        return status;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PayResultCreate{" +
                "status='" + status + '\'' +
                ", pay_id='" + pay_id + '\'' +
                '}';
    }
}
