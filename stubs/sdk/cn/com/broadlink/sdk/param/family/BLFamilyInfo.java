// Stand-in for Broadlink BLLet SDK: family base info; the real SDK can't be had here.
package cn.com.broadlink.sdk.param.family;

public class BLFamilyInfo {
    private String familyName;

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }
}
