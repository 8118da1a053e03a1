package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for AMap's reverse geocoding request (see GeocodeSearch). */
public class RegeocodeQuery {

    final LatLonPoint point;

    /** The point; the radius and coordinate type do not matter to the stand-in's place list. */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
