package com.amap.api.maps2d.model;

/** Stand-in for AMap's marker image (see BitmapDescriptorFactory): a drawable resource of the app. */
public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
