package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for an AMap input tip (see Inputtips): a place's name and point. */
public class Tip {

    private final String name;
    private final LatLonPoint point;

    Tip(String name, LatLonPoint point) {
        this.name = name;
        this.point = point;
    }

    public String getName() {
        return name;
    }

    /**
     * The point is never null in this stub, unlike AMap's tips, some of which (such as a bus line)
     * come without a point.
     */
    public LatLonPoint getPoint() {
        return point;
    }
}
