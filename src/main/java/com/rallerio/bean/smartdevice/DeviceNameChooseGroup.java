/*
 * Pairs an icon URL with a display name in a simple mutable holder.
 */
package com.rallerio.bean.smartdevice;

public class DeviceNameChooseGroup {
    /**
     * Stored as icon_url but exposed through getIcon and setIcon, and the constructor parameter is
     * named icon; all three refer to this one field.
     */
    private String icon_url;
    private String name;

    public DeviceNameChooseGroup(String icon, String name) {
        this.icon_url = icon;
        this.name = name;
    }

    public DeviceNameChooseGroup() {
    }

    public String getIcon() {
        return icon_url;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon_url = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Unlike name, the icon value is printed without quotes.
        return "DeviceNameChooseGroup{" +
                "icon=" + icon_url +
                ", name='" + name + '\'' +
                '}';
    }
}
