/*
 * Holds one name string together with a chosen flag that callers can switch on and off.
 */
package com.rallerio.bean.smartdevice;

public class DeviceNameChooseSubItem {
    private String subname;
    /**
     * Defaults to false, so an item made with the no-argument constructor starts unchosen.
     */
    private boolean isChoose = false;

    public DeviceNameChooseSubItem(String subname, boolean isChoose) {
        this.subname = subname;
        this.isChoose = isChoose;
    }

    public DeviceNameChooseSubItem() {
    }

    public String getSubname() {
        return subname;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Named setChoose, paired with the getter isChoose, which JavaBean naming reads as one boolean
     * property called choose.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    @Override
    public String toString() {
        return "DeviceNameChooseSubItem{" +
                "subname='" + subname + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
