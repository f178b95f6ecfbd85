// Stand-in for Broadlink BLLet SDK: a DNA (Broadlink) device; the real SDK can't be had here.
package cn.com.broadlink.sdk.data.controller;

public class BLDNADevice {
    private String did;
    private int type;

    public String getDid() {
        return did;
    }

    public int getType() {
        return type;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setType(int type) {
        this.type = type;
    }
}
