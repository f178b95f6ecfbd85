/*
 * Holds the details of one assigned driver and the two trip ends as nine strings. The fields are
 * set and read one at a time. toString gives a JSON-like text, and TaxiStatus embeds that text
 * when it prints itself.
 */
package com.rallerio.bean.taxi;

/**
 *   └…TaxiDriver
 └…Driver_avatar
 └…Driver_name
 └…Driver_card
 └…Driver_car_type
 └…Driver_level
 └…Driver_order_count
 └…Driver_phone
 └…start_name
 └…end_name
 */
public class TaxiDriver {

    private String driver_avatar;
    private String driver_name;
    private String driver_card;
    private String driver_car_type;
    private String driver_level;
    /**
     * The order count and the level are kept as text, so a caller must parse them before doing any
     * arithmetic.
     */
    private String driver_order_count;
    private String driver_phone;
    private String start_name;
    private String end_name;

    public String getDriver_avatar() {
        return driver_avatar;
    }

    public String getDriver_car_type() {
        return driver_car_type;
    }

    public String getDriver_card() {
        return driver_card;
    }

    public String getDriver_level() {
        return driver_level;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public String getDriver_order_count() {
        return driver_order_count;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public String getEnd_name() {
        return end_name;
    }

    public String getStart_name() {
        return start_name;
    }

    public void setDriver_avatar(String driver_avatar) {
        this.driver_avatar = driver_avatar;
    }

    public void setDriver_car_type(String driver_car_type) {
        this.driver_car_type = driver_car_type;
    }

    public void setDriver_card(String driver_card) {
        this.driver_card = driver_card;
    }

    public void setDriver_level(String driver_level) {
        this.driver_level = driver_level;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_order_count(String driver_order_count) {
        this.driver_order_count = driver_order_count;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    @Override
    public String toString() {
        // Uses the same layout as TaxiConfirmData.toString: the braces sit inside quotes, and each
        // value goes between quotes unchanged, with null printed as "null". Here the keys follow
        // the field order. For example, driver_name "A" with the other fields unset gives
        // "TaxiDriver":"{"driver_avatar":"null", "driver_name":"A", ... "end_name":"null"}".
        return "\"TaxiDriver\":" +"\"{"
                + "\"driver_avatar\":"+"\""+ driver_avatar +"\""
                + ", \"driver_name\":"+"\"" + driver_name  +"\""
                + ", \"driver_card\":"+"\"" + driver_card +"\""
                + ", \"driver_car_type\":"+"\"" + driver_car_type +"\""
                + ", \"driver_level\":"+"\"" + driver_level +"\""
                + ", \"driver_order_count\":"+"\"" + driver_order_count +"\""
                + ", \"driver_phone\":"+"\"" + driver_phone +"\""
                + ", \"start_name\":"+"\"" + start_name +"\""
                + ", \"end_name\":"+"\"" + end_name +"\""
                + "}"+"\"";
    }
}
