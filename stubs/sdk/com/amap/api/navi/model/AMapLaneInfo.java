// Stand-in for AMap Navi SDK: lane info; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
