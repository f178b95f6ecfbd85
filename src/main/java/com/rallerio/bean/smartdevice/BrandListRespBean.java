/*
 * Extends RespBaseBean with a status string and a list of Brands, stored and returned by
 * reference, and defines no constructor beyond the default.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;

public class BrandListRespBean extends RespBaseBean {

    private String status;
    private List<Brands> data;


    public List<Brands> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<Brands> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
