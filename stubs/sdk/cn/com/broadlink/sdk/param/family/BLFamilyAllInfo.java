// Stand-in for Broadlink BLLet SDK: a family with its modules; the real SDK can't be had here.
package cn.com.broadlink.sdk.param.family;

import java.util.ArrayList;
import java.util.List;

public class BLFamilyAllInfo {
    private BLFamilyInfo familyInfo;
    private List<BLFamilyModuleInfo> moduleInfos = new ArrayList<>();

    public BLFamilyInfo getFamilyInfo() {
        return familyInfo;
    }

    public List<BLFamilyModuleInfo> getModuleInfos() {
        return moduleInfos;
    }

    public void setFamilyInfo(BLFamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }
}
