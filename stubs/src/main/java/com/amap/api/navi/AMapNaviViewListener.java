package com.amap.api.navi;

/**
 * Stand-in for AMap navigation's view listener (see AMapNaviView): the user left the navigation.
 */
public interface AMapNaviViewListener {
    void onNaviCancel();
}
