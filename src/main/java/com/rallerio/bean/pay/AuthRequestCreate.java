/*
 * Carries the outcome of creating a pre-authorisation request: a status, the request ID, the
 * third-party channel, and a nested FundAuth3rdParams that holds the signed order string for that
 * channel. The outer object holds the nested one by reference, and its getter hands back that same
 * instance. toString embeds the nested object's own toString and prints null when it is unset.
 */
package com.rallerio.bean.pay;

public class AuthRequestCreate {
    private String status;//服务器响应授权请求创建请求是否成功
    private String fund_auth_request_id;//预授权支付请求 ID
    private String fund_auth_3rd_way;//第三方支付渠道
    /**
     * Null until it is set by the four-argument constructor or by the setter.
     */
    private FundAuth3rdParams fund_auth_3rd_params;

    public AuthRequestCreate() {
    }

    public AuthRequestCreate(String status, String fund_auth_request_id, String fund_auth_3rd_way, FundAuth3rdParams fund_auth_3rd_params) {
        this.status = status;
        this.fund_auth_request_id = fund_auth_request_id;
        this.fund_auth_3rd_way = fund_auth_3rd_way;
        this.fund_auth_3rd_params = fund_auth_3rd_params;
    }

    public FundAuth3rdParams getFund_auth_3rd_params() {
        return fund_auth_3rd_params;
    }

    public String getFund_auth_3rd_way() {
        return fund_auth_3rd_way;
    }

    public String getFund_auth_request_id() {
        return fund_auth_request_id;
    }

    public String getStatus() {
        return status;
    }

    public void setFund_auth_3rd_params(FundAuth3rdParams fund_auth_3rd_params) {
        this.fund_auth_3rd_params = fund_auth_3rd_params;
    }

    public void setFund_auth_3rd_way(String fund_auth_3rd_way) {
        this.fund_auth_3rd_way = fund_auth_3rd_way;
    }

    public void setFund_auth_request_id(String fund_auth_request_id) {
        this.fund_auth_request_id = fund_auth_request_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AuthRequestCreate{" +
                "status='" + status + '\'' +
                ", fund_auth_request_id='" + fund_auth_request_id + '\'' +
                ", fund_auth_3rd_way='" + fund_auth_3rd_way + '\'' +
                ", fund_auth_3rd_params=" + fund_auth_3rd_params +
                '}';
    }

    /**
     * Declared as a non-static inner class, so creating one with new needs an enclosing
     * AuthRequestCreate instance, as in outer.new FundAuth3rdParams(s). Creating it does not store
     * it in that outer object's fund_auth_3rd_params field; the setter or constructor must still
     * be called.
     */
    public class FundAuth3rdParams {
        private String orderString;//	第三方支付签名字符串

        public FundAuth3rdParams() {
        }

        public FundAuth3rdParams(String orderString) {
            this.orderString = orderString;
        }

        public String getOrderString() {
            return orderString;
        }

        public void setOrderString(String orderString) {
            this.orderString = orderString;
        }

        @Override
        public String toString() {
            return "FundAuth3rdParams{" +
                    "orderString='" + orderString + '\'' +
                    '}';
        }
    }
}
