package com.amap.api.maps2d.model;

import java.util.List;

/**
 * Stand-in for a marker on AMap's map (see com.amap.api.maps2d.MapView): drawn at its position
 * with its icon, and its title above it while the info window is shown.
 */
public final class Marker {

    private final List<Marker> markers;
    private final Runnable redraw;
    private final MarkerOptions options;
    private boolean infoWindowShown;

    /** Made by the map, which keeps it in markers and redraws with redraw. */
    public Marker(List<Marker> markers, Runnable redraw, MarkerOptions options) {
        this.markers = markers;
        this.redraw = redraw;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public void remove() {
        if (markers.remove(this)) {
            redraw.run();
        }
    }

    public void destroy() {
        remove();
        infoWindowShown = false;
    }
}
