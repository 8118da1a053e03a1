package com.amap.api.maps2d.model;

/** Stand-in for AMap's marker image factory (see com.amap.api.maps2d.MapView). */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
