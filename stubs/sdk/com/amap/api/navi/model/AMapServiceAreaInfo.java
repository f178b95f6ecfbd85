// Stand-in for AMap Navi SDK: service area info; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
