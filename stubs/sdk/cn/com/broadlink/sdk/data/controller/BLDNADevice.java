// Stand-in for Broadlink BLLet SDK: a DNA (Broadlink) device; the real SDK can't be had here.
package cn.com.broadlink.sdk.data.controller;

/**
 * Only did and type have setters here, so every other getter returns null, 0 or false.
 */
public class BLDNADevice {
    private String did, mac, pid, name, key, lanaddr, pDid;
    private int type, id, state;
    private boolean lock, newconfig;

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

    public String getMac() {
        return mac;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isNewconfig() {
        return newconfig;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getState() {
        return state;
    }

    public String getLanaddr() {
        return lanaddr;
    }

    public String getpDid() {
        return pDid;
    }
}
