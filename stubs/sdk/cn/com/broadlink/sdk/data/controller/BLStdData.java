// Stand-in for Broadlink BLLet SDK: standard control data; the real SDK can't be had here.
package cn.com.broadlink.sdk.data.controller;

import java.util.ArrayList;

public class BLStdData {
    private ArrayList<String> params = new ArrayList<>();
    private ArrayList<ArrayList<Value>> vals = new ArrayList<>();

    public ArrayList<String> getParams() {
        return params;
    }

    public ArrayList<ArrayList<Value>> getVals() {
        return vals;
    }

    public static class Value {
        private Object val;

        public Object getVal() {
            return val;
        }

        public void setVal(Object val) {
            this.val = val;
        }
    }
}
