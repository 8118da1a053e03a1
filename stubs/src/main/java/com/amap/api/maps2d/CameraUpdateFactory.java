package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/** Stand-in for AMap's camera move factory (see AMap.moveCamera). */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, Math.max(AMap.MIN_ZOOM, Math.min(AMap.MAX_ZOOM, zoom)));
    }
}
