/*
 * Data is a plain Object, so readers must check its type before use.
 */
package com.rallerio.bean.smartdevice;

import com.rallerio.bean.Status;

/**
 * 品牌账号授权页的返回, data 为授权页链接。
 */
public class AccountEnterUrl extends Status {

    private Object data;

    public Object getData() {
        return data;
    }
}
