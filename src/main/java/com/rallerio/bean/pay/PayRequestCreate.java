/*
 * Carries the outcome of creating a payment request: a status, the request ID and a nested
 * Pay3rdParams holding the values a third-party payment call needs. Pay3rdParams has slots both
 * for a signed order string and for the two WeChat identifiers. Nothing here checks which of them
 * are filled, so callers read whichever fit the channel and may find the others null. toString
 * nests the inner object's text.
 */
package com.rallerio.bean.pay;

public class PayRequestCreate {
    private String status;//服务器响应创建请求是否成功
    private String pay_request_id;//支付请求 ID
    /**
     * Null until it is supplied by the three-argument constructor or setPay_3rd_params.
     */
    private Pay3rdParams pay_3rd_params;

    public PayRequestCreate() {
    }

    public PayRequestCreate(String status, String pay_request_id, Pay3rdParams pay_3rd_params) {
        this.status = status;
        this.pay_request_id = pay_request_id;
        this.pay_3rd_params = pay_3rd_params;
    }

    public Pay3rdParams getPay_3rd_params() {
        return pay_3rd_params;
    }

    public String getPay_request_id() {
        return pay_request_id;
    }

    public String getStatus() {
        return status;
    }

    public void setPay_3rd_params(Pay3rdParams pay_3rd_params) {
        this.pay_3rd_params = pay_3rd_params;
    }

    public void setPay_request_id(String pay_request_id) {
        this.pay_request_id = pay_request_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "PayRequestCreate{" +
                "status='" + status + '\'' +
                ", pay_request_id='" + pay_request_id + '\'' +
                ", pay_3rd_params=" + pay_3rd_params +
                '}';
    }

    /**
     * A non-static inner class: outside PayRequestCreate it can only be created through an
     * enclosing instance, as in outer.new Pay3rdParams(a, b, c). The constructor's argument order
     * is orderString, partnerid, prepayid.
     */
    public class Pay3rdParams {
        private String orderString;//	第三方支付签名字符串
        private String partnerid;//	微信支付请求 ID
        private String prepayid;//	微信支付准备标识符

        public Pay3rdParams() {
        }

        public Pay3rdParams(String orderString, String partnerid, String prepayid) {
            this.orderString = orderString;
            this.partnerid = partnerid;
            this.prepayid = prepayid;
        }

        public String getOrderString() {
            return orderString;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setOrderString(String orderString) {
            this.orderString = orderString;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        @Override
        public String toString() {
            return "Pay3rdParams{" +
                    "orderString='" + orderString + '\'' +
                    ", partnerid='" + partnerid + '\'' +
                    ", prepayid='" + prepayid + '\'' +
                    '}';
        }
    }
}
