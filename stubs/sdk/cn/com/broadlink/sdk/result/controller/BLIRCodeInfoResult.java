// Stand-in for Broadlink BLLet SDK: IR code script info result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.sdk.result.BLBaseResult;

public class BLIRCodeInfoResult extends BLBaseResult {
    private Object irdaInfo;
    private String infomation;

    public Object getIrdaInfo() {
        return irdaInfo;
    }

    public String getInfomation() {
        return infomation;
    }
}
