// Stand-in for Broadlink BLLet SDK: IR code script download result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.sdk.result.BLBaseResult;

public class BLDownloadScriptResult extends BLBaseResult {
    private String savePath;

    public String getSavePath() {
        return savePath;
    }
}
