package com.amap.api.navi.model;

/** Stand-in for AMap navigation's AimLessModeStat, a value handed to AMapNaviListener (no navigation engine here). */
public class AimLessModeStat {
}
