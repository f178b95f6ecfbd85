// Stand-in for Broadlink BLLet SDK: IR code data result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.sdk.result.BLBaseResult;

public class BLIRCodeDataResult extends BLBaseResult {
    private int freq;
    private String ircode;

    public int getFreq() {
        return freq;
    }

    public String getIrcode() {
        return ircode;
    }
}
