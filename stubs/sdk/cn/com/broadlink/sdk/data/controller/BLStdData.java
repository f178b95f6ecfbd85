// Stand-in for Broadlink BLLet SDK: standard control data; the real SDK can't be had here.
package cn.com.broadlink.sdk.data.controller;

public class BLStdData {
    public static class Value {
        private Object val;

        public void setVal(Object val) {
            this.val = val;
        }
    }
}
