/*
 * Combines the state of one taxi order: status and order status text, a description, a price, and
 * three nested parts, which are the driver, the payment and the confirmation data. Any nested part
 * may be null. toString joins the nested toString outputs into one text.
 */
package com.rallerio.bean.taxi;

public class TaxiStatus {

    private String status;
    private String order_status;
    private String order_describe;
    private String order_price;
    private TaxiDriver driver;
    private TaxiPay pay;
    private TaxiConfirmData confirmData;

    public TaxiConfirmData getConfirmData() {
        return confirmData;
    }

    public TaxiDriver getDriver() {
        return driver;
    }

    public String getOrder_describe() {
        return order_describe;
    }

    public String getOrder_price() {
        return order_price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public TaxiPay getPay() {
        return pay;
    }

    public String getStatus() {
        return status;
    }

    public void setConfirmData(TaxiConfirmData confirmData) {
        this.confirmData = confirmData;
    }

    public void setDriver(TaxiDriver driver) {
        this.driver = driver;
    }

    public void setOrder_describe(String order_describe) {
        this.order_describe = order_describe;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setPay(TaxiPay pay) {
        this.pay = pay;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each nested object is embedded by calling its toString inside quotes, so the driver
        // appears as "driver":""TaxiDriver":"{...}"". A missing part shows as "null".
        return "\"TaxiStatus\":" +"\"{"
                + "\"status\":" + "\"" + status + "\""
                + ", \"order_status\":"+ "\"" + order_status + "\""
                + ", \"order_describe\":" + "\"" + order_describe  + "\""
                + ", \"order_price\":" + "\"" + order_price + "\""
                + ", \"driver\":" + "\"" + driver + "\""
                + ", \"pay\":" + "\"" + pay + "\""
                + ", \"confirmData\":" + "\"" + confirmData + "\""
                + "}" +"\"";
    }
}
