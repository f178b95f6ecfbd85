/*
 * Bundles a status with an array of OrderInfo entries, exposing them through getters and setters.
 */
package com.rallerio.bean.pay;

import com.rallerio.bean.taxi.OrderInfo;

import java.util.Arrays;

public class isPayOrder {
    private String status;
    private OrderInfo[] orders;

    public isPayOrder() {
    }

    public isPayOrder(String status, OrderInfo[] orders) {
        this.status = status;
        this.orders = orders;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this object.
     */
    public OrderInfo[] getOrders() {
        return orders;
    }

    public String getStatus() {
        return status;
    }

    public void setOrders(OrderInfo[] orders) {
        this.orders = orders;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each element, and prints null if orders was never set.
        return "isPayOrder{" +
                "status='" + status + '\'' +
                ", orders=" + Arrays.toString(orders) +
                '}';
    }
}
