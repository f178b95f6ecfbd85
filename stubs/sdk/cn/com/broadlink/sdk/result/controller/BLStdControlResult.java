// Stand-in for Broadlink BLLet SDK: device control result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.sdk.data.controller.BLStdData;
import cn.com.broadlink.sdk.result.BLBaseResult;

public class BLStdControlResult extends BLBaseResult {
    private BLStdData data = new BLStdData();

    public BLStdData getData() {
        return data;
    }
}
