// Stand-in for Broadlink BLLet SDK: a device's profile, which comes from the Broadlink cloud; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.controller;

import cn.com.broadlink.sdk.result.BLBaseResult;

public class BLProfileStringResult extends BLBaseResult {
    private String profile;

    public String getProfile() {
        return profile;
    }
}
