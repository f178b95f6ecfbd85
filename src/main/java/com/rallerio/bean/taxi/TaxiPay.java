/*
 * Groups the payment data for one order: a user id, an order number, a title, description text, a
 * total price held as a string and a list of TaxiPayItem lines. It is a plain holder with setters,
 * getters and a JSON-like toString.
 */
package com.rallerio.bean.taxi;

import java.util.List;

/*
└…TaxiPay
 └…user_id
 └…orderNo
 └…title
 └…describe
 └…total_price
 */
public class TaxiPay {

    private String user_id;
    private String orderNo;
    private String title;
    private String describe;
    /**
     * Kept as a string; nothing here sums the detial items or checks them against this total.
     */
    private String total_price;
    private List<TaxiPayItem> detial;

    public String getDescribe() {
        return describe;
    }

    public List<TaxiPayItem> getDetial() {
        return detial;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDetial(List<TaxiPayItem> detial) {
        this.detial = detial;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // detial is printed inside quotes through the list's own toString, so the item format
        // depends on TaxiPayItem.toString. A null list prints as "null".
        return "\"TaxiPay\":" + "\"{"
                + "\"user_id\":" + "\"" + user_id + "\""
                + ", \"orderNo\":" + "\"" + orderNo + "\""
                + ", \"title\":" + "\"" + title + "\""
                + ", " + "\"describe\":" + "\"" + describe + "\""
                + ", \"total_price\":" + "\"" + total_price + "\""
                + ", \"detial\":" + "\"" + detial + "\""
                + "}" + "\"";
    }
}
