// Stand-in for AMap Navi SDK: navigation location; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
