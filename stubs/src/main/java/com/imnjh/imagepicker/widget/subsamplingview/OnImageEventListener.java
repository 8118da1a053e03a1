package com.imnjh.imagepicker.widget.subsamplingview;

/** Stand-in for SubsamplingScaleImageView's image listener: the size of each image shown. */
public interface OnImageEventListener {
    void onImageLoaded(int width, int height);
}
