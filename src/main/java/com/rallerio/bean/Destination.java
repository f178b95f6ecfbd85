package com.rallerio.bean;

/**
 * A place offered on the destination screen: its name and the district (or original value) shown under it.
 */
public class Destination {
    private String name;
    private String district;

    public Destination(String name, String district) {
        this.name = name;
        this.district = district;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }
}
