// Stand-in for AMap Navi SDK: navigation info; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
