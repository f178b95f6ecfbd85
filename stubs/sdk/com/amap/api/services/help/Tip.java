// Stand-in for AMap's search SDK: one input tip; the real service can't be had here.
package com.amap.api.services.help;

public class Tip {
    private final String name, district;

    Tip(String name, String district) {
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
