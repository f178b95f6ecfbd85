/*
 * Wraps a list of DeviceContentBean in a single content field, which stays null until setContent
 * is called.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class RMContentBean {
    private List<DeviceContentBean> content;

    public RMContentBean()
    {

    }

    public List<DeviceContentBean> getContent() {
        return content;
    }

    public void setContent(List<DeviceContentBean> content) {
        this.content = content;
    }
}
