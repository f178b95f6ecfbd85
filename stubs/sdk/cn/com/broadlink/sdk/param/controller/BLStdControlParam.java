// Stand-in for Broadlink BLLet SDK: standard control parameters; the real SDK can't be had here.
package cn.com.broadlink.sdk.param.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import java.util.ArrayList;

public class BLStdControlParam {
    private String act;
    private ArrayList<String> params = new ArrayList<>();
    private ArrayList<ArrayList<BLStdData.Value>> vals = new ArrayList<>();

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct() {
        return act;
    }

    public ArrayList<String> getParams() {
        return params;
    }

    public ArrayList<ArrayList<BLStdData.Value>> getVals() {
        return vals;
    }
}
