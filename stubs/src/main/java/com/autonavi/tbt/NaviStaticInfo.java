package com.autonavi.tbt;

/** Stand-in for AMap navigation engine's NaviStaticInfo, a value handed to AMapNaviListener (no navigation engine here). */
public class NaviStaticInfo {
}
