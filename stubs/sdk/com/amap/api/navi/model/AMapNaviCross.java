// Stand-in for AMap Navi SDK: cross image; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
