/*
 * Holds one order as a plain data object: a user id, an order id, an action track id, a title, an
 * integer amount, a list of keyword/value detail entries, a description and an integer status.
 * Values are set either all at once through the eight-argument constructor or one at a time
 * through setters after the no-argument constructor, and are read back through getters. toString
 * prints every field for logging.
 */
package com.rallerio.bean.taxi;

import java.util.List;

public class OrderInfo {

    private String user_id;
    private String order_id;
    private String action_track_id;
    private String title;
    /**
     * With the no-argument constructor, amount and order_status stay 0 until their setters run.
     */
    private int amount;
    /**
     * Stored by reference: the constructor, setDetail and getDetail all share the caller's list
     * object, so a change made to that list is seen through this OrderInfo as well.
     */
    private List<Order_detail> detail;
    private String description;
    private int order_status;

    public OrderInfo() {
    }

    public OrderInfo(String user_id, String order_id, String action_track_id,
                     String title, int amount, List<Order_detail> detail,
                     String description, int order_status) {
        this.user_id = user_id;
        this.order_id = order_id;
        this.action_track_id = action_track_id;
        this.title = title;
        this.amount = amount;
        this.detail = detail;
        this.description = description;
        this.order_status = order_status;
    }

    /**
     * Order_detail is a non-static inner class, so each instance is bound to an enclosing
     * OrderInfo and must be created as outer.new Order_detail(...) from outside this class.
     */
    public class Order_detail{

        private String keyword;
        private String value;

        public Order_detail() {
        }

        public Order_detail(String keyword, String value) {
            this.keyword = keyword;
            this.value = value;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getValue() {
            return value;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Order_detail{" +
                    "keyword='" + keyword + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    public String getAction_track_id() {
        return action_track_id;
    }

    public int getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public List<Order_detail> getDetail() {
        return detail;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAction_track_id(String action_track_id) {
        this.action_track_id = action_track_id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(List<Order_detail> detail) {
        this.detail = detail;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        // detail is printed through the list's own toString, which calls Order_detail.toString for
        // each entry. An unset String field prints as the text null, for example title='null'.
        return "OrderInfo{" +
                "user_id='" + user_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", action_track_id='" + action_track_id + '\'' +
                ", title='" + title + '\'' +
                ", amount=" + amount +
                ", detail=" + detail +
                ", description='" + description + '\'' +
                ", order_status=" + order_status +
                '}';
    }
}
