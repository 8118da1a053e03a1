package com.amap.api.services.geocoder;

/** Stand-in for AMap's geocoding answer (see GeocodeSearch; no caller asks for one). */
public class GeocodeResult {
}
