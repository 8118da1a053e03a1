package com.amap.api.services.geocoder;

/** Stand-in for AMap's reverse geocoding answer (see GeocodeSearch). */
public class RegeocodeResult {

    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
