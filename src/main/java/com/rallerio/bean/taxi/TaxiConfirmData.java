/*
 * Holds the data for confirming a taxi order as strings: the content text, a brand, OK and cancel
 * post URLs, start and end names, an order id, a phone, a user id, a dynamic_md5 value and an
 * estimated price. Callers fill it through setters and read it through getters. toString builds a
 * JSON-like text from all the fields.
 */
package com.rallerio.bean.taxi;

public class TaxiConfirmData {

    private String content;
    private String brand;
    private String ok_post_url;
    private String cancel_post_url;
    private String start_name;
    private String end_name;
    private String orderId;
    private String phone;
    private String user_id;
    /**
     * Kept as plain text; nothing in this class computes or checks it.
     */
    private String dynamic_md5;
    private String estimate_price;

    public String getBrand() {
        return brand;
    }

    public String getCancel_post_url() {
        return cancel_post_url;
    }

    public String getContent() {
        return content;
    }

    public String getDynamic_md5() {
        return dynamic_md5;
    }

    public String getEnd_name() {
        return end_name;
    }

    public String getEstimate_price() {
        return estimate_price;
    }

    public String getOk_post_url() {
        return ok_post_url;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getStart_name() {
        return start_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCancel_post_url(String cancel_post_url) {
        this.cancel_post_url = cancel_post_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDynamic_md5(String dynamic_md5) {
        this.dynamic_md5 = dynamic_md5;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public void setEstimate_price(String estimate_price) {
        this.estimate_price = estimate_price;
    }

    public void setOk_post_url(String ok_post_url) {
        this.ok_post_url = ok_post_url;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // The braces sit inside quotes, as "TaxiConfirmData":"{...}", and each value goes between
        // quotes as-is, with a null field printed as "null". The key order differs from the field
        // order: user_id follows brand, and dynamic_md5 comes last after estimate_price. For
        // example, content "Go" with every other field unset starts
        // "TaxiConfirmData":"{"content":"Go", "brand":"null", "user_id":"null",...
        return "\"TaxiConfirmData\":" + "\"{"
                + "\"content\":" + "\"" + content + "\""
                + ", \"brand\":" + "\"" + brand + "\""
                + ", \"user_id\":" + "\"" + user_id + "\""
                + "," + "\"ok_post_url\":" + "\"" + ok_post_url + "\""
                + ", \"cancel_post_url\":" + "\"" + cancel_post_url + "\""
                + ", \"start_name\":" + "\"" + start_name + "\""
                + ", \"end_name\":" + "\"" + end_name + "\""
                + ", \"orderId\":" + "\"" + orderId + "\""
                + ", \"phone\":" + "\"" + phone + "\""
                + ", \"estimate_price\":" + "\"" + estimate_price + "\""
                + ", \"dynamic_md5\":" +"\""+ dynamic_md5 +"\""
                +"}" + "\"";
    }
}
