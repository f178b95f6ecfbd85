/*
 * Holds the two values that say whether pre-authorised payment is allowed and through which
 * channel, with plain get/set access and a toString for logging.
 */
package com.rallerio.bean.pay;

public class AuthCheck {
    /**
     * Kept as a String, not a boolean, so callers must compare its text to decide.
     */
    private String status;//	预授权状态。true 允许预授权支付  false 不允许预授权支付
    private int fund_auth_status; //	预授权支付类型。 0 不允许预授权支付;	1 支持支付宝预授权支付;	2 支持微信预授权支付;	3 支持支付宝和微信预授权支付

    public AuthCheck() {
    }

    public AuthCheck(String status, int fund_auth_status) {
        this.status = status;
        this.fund_auth_status = fund_auth_status;
    }

    public int getFund_auth_status() {
        return fund_auth_status;
    }

    public String getStatus() {
        return status;
    }

    public void setFund_auth_status(int fund_auth_status) {
        this.fund_auth_status = fund_auth_status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AuthCheck{" +
                "status='" + status + '\'' +
                ", fund_auth_status=" + fund_auth_status +
                '}';
    }
}
