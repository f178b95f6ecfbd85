// Stand-in for Broadlink BLLet SDK: all family info result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.sdk.param.family.BLFamilyAllInfo;
import cn.com.broadlink.sdk.result.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLAllFamilyInfoResult extends BLBaseResult {
    private List<BLFamilyAllInfo> allInfos = new ArrayList<>();

    public List<BLFamilyAllInfo> getAllInfos() {
        return allInfos;
    }
}
