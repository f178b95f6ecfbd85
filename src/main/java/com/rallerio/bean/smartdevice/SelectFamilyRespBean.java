/*
 * Extends RespBaseBean with a data map in which each key leads to a list of Familys.
 */
package com.rallerio.bean.smartdevice;

import java.util.List;
import java.util.Map;

public class SelectFamilyRespBean extends RespBaseBean {

    private Map<String,List<Familys>> data;

    public Map<String, List<Familys>> getData() {
        return data;
    }

    public void setData(Map<String, List<Familys>> data) {
        this.data = data;
    }
}
