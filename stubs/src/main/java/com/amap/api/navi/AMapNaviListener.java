package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Stand-in for AMap navigation's listener (the navigation engine is native and not to be had
 * here): the callbacks the app's navigator implements; a listener overrides those it acts on.
 */
public interface AMapNaviListener {
    /**
     * Every callback has an empty default body here, so an implementer may skip any of them.
     * AMap's interface declares them abstract, so each one must be written there.
     */
    default void onInitNaviFailure() {
    }

    default void onInitNaviSuccess() {
    }

    default void onStartNavi(int type) {
    }

    default void onTrafficStatusUpdate() {
    }

    default void onLocationChange(AMapNaviLocation location) {
    }

    default void onGetNavigationText(int type, String text) {
    }

    default void onEndEmulatorNavi() {
    }

    default void onArriveDestination() {
    }

    default void onArriveDestination(NaviStaticInfo info) {
    }

    default void onArriveDestination(AMapNaviStaticInfo info) {
    }

    default void onCalculateRouteSuccess() {
    }

    default void onCalculateRouteFailure(int errorInfo) {
    }

    default void onReCalculateRouteForYaw() {
    }

    default void onReCalculateRouteForTrafficJam() {
    }

    default void onArrivedWayPoint(int wayId) {
    }

    default void onGpsOpenStatus(boolean enabled) {
    }

    default void onNaviInfoUpdated(AMapNaviInfo info) {
    }

    default void onNaviInfoUpdate(NaviInfo info) {
    }

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    default void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    default void showCross(AMapNaviCross cross) {
    }

    default void hideCross() {
    }

    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    default void hideLaneInfo() {
    }

    default void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    default void notifyParallelRoad(int status) {
    }

    default void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }
}
