// Stand-in for AMap Navi SDK: navigation types; the real SDK can't be had here.
package com.amap.api.navi.enums;

public class NaviType {
    public static final int GPS = 1;
}
