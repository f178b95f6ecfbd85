// Stand-in for AMap Navi SDK: cruise statistics; the real SDK can't be had here.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
