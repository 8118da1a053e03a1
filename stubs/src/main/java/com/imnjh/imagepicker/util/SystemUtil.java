package com.imnjh.imagepicker.util;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** Stand-in for the image picker's screen facts (see SImagePicker): the display size in pixels. */
public class SystemUtil {

    public static final Point displaySize = new Point();

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
    }
}
