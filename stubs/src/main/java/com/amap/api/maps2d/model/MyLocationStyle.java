package com.amap.api.maps2d.model;

import android.graphics.Color;

/** Stand-in for AMap's style of the my-location dot (see com.amap.api.maps2d.MapView). */
public final class MyLocationStyle {

    private int strokeColor = Color.BLUE;
    private float strokeWidth = 1;

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
