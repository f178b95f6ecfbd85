// Stand-in for AMap Navi SDK: traffic facility info (TBT engine); the real SDK can't be had here.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
