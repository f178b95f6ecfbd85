// Stand-in for Broadlink BLLet SDK: a family id; the real SDK can't be had here.
package cn.com.broadlink.sdk.param.family;

public class BLFamilyIdInfo {
    private String familyId;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }
}
