/*
 * Adds one read-only boolean, false unless set, to the shared status reply.
 */
package com.rallerio.bean;

/**
 * 手机号是否已注册的查询结果。
 */
public class IsOccupiedMobile extends Status {

    private boolean is_occupied;

    public boolean is_occupied() {
        return is_occupied;
    }
}
