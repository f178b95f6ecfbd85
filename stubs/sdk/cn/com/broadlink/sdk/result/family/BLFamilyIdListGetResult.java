// Stand-in for Broadlink BLLet SDK: family id list result; the real SDK can't be had here.
package cn.com.broadlink.sdk.result.family;

import cn.com.broadlink.sdk.param.family.BLFamilyIdInfo;
import cn.com.broadlink.sdk.result.BLBaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyIdListGetResult extends BLBaseResult {
    private List<BLFamilyIdInfo> idInfoList = new ArrayList<>();

    public List<BLFamilyIdInfo> getIdInfoList() {
        return idInfoList;
    }
}
