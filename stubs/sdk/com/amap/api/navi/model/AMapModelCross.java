// Stand-in for AMap Navi SDK: 3D cross model; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapModelCross {
}
