package com.amap.api.maps2d;

import android.location.Location;

/** Stand-in for AMap's my-location provider hook (see AMap.setMyLocationEnabled). */
public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
