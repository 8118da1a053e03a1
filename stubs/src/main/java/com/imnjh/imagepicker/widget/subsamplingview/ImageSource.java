package com.imnjh.imagepicker.widget.subsamplingview;

import android.graphics.Bitmap;

/** Stand-in for the image source of SubsamplingScaleImageView: a decoded bitmap or a drawable resource. */
public final class ImageSource {

    final Bitmap bitmap;
    final int resource;

    private ImageSource(Bitmap bitmap, int resource) {
        this.bitmap = bitmap;
        this.resource = resource;
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap, 0);
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(null, resId);
    }
}
