package com.autonavi.tbt;

/** Stand-in for AMap navigation engine's TrafficFacilityInfo, a value handed to AMapNaviListener (no navigation engine here). */
public class TrafficFacilityInfo {
}
