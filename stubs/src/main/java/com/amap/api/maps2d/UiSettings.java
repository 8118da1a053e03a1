package com.amap.api.maps2d;

/** Stand-in for AMap's map controls (see MapView): the scale bar shows while it is enabled. */
public final class UiSettings {

    /**
     * Unlike AMap, MapView draws no zoom or locate buttons here.
     */
    boolean zoomControls = true;
    boolean scaleControls;
    boolean myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
