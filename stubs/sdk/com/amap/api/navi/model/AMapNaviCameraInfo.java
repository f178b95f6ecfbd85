// Stand-in for AMap Navi SDK: road camera info; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
