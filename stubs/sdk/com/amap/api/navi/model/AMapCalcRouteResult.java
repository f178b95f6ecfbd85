// Stand-in for AMap Navi SDK: route calculation result; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
}
