// Stand-in for Broadlink BLLet SDK: login result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.account;

import cn.com.broadlink.sdk.result.BLBaseResult;

public class BLLoginResult extends BLBaseResult {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
