package com.amap.api.maps2d.model;

/** Stand-in for AMap's camera (see com.amap.api.maps2d.MapView): the point in the middle and the zoom level. */
public final class CameraPosition {

    /**
     * No tilt or bearing here, unlike AMap's camera.
     */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
