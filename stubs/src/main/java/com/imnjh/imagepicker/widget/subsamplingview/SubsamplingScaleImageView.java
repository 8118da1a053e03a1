package com.imnjh.imagepicker.widget.subsamplingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for the image picker's zoomable image view (subsampling-scale-image-view). It shows the
 * whole image fitted inside the view, or at the scale and source centre set, keeping the image
 * against the view's edges where it is larger than the view. A drag moves the image, a double tap
 * zooms to the double-tap scale at the tapped point (and back to fit), a single tap is a click.
 */
public class SubsamplingScaleImageView extends ImageView {

    private OnImageEventListener listener;
    private float doubleTapZoomScale = 2f;
    private int sourceWidth;
    private int sourceHeight;
    private float scale = -1;
    private PointF center;
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestures;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (sourceWidth == 0) {
                    return false;
                }
                if (currentScale() < doubleTapZoomScale * 0.99f) {
                    PointF tapped = toSource(e.getX(), e.getY());
                    scale = doubleTapZoomScale;
                    center = tapped;
                } else {
                    scale = -1;
                    center = null;
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (sourceWidth == 0) {
                    return false;
                }
                float s = currentScale();
                PointF c = toSource(getWidth() / 2f, getHeight() / 2f);
                scale = s;
                center = new PointF(c.x + dx / s, c.y + dy / s);
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.listener = listener;
    }

    public void setImage(ImageSource source) {
        Bitmap bitmap = source.bitmap != null ? source.bitmap
                : BitmapFactory.decodeResource(getResources(), source.resource);
        if (bitmap != null) {
            setImageBitmap(bitmap);
            sourceWidth = bitmap.getWidth();
            sourceHeight = bitmap.getHeight();
        } else {
            setImageResource(source.resource);
            sourceWidth = getDrawable() != null ? getDrawable().getIntrinsicWidth() : 0;
            sourceHeight = getDrawable() != null ? getDrawable().getIntrinsicHeight() : 0;
        }
        scale = -1;
        center = null;
        applyMatrix();
        if (listener != null) {
            listener.onImageLoaded(sourceWidth, sourceHeight);
        }
    }

    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        this.doubleTapZoomScale = doubleTapZoomScale;
    }

    /** Shows the image at this scale with the source point sCenter in the middle of the view. */
    public void setScaleAndCenterWithAnim(float scale, PointF sCenter) {
        this.scale = scale;
        this.center = new PointF(sCenter.x, sCenter.y);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private float currentScale() {
        if (scale > 0) {
            return scale;
        }
        if (sourceWidth <= 0 || sourceHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return 1;
        }
        return Math.min(getWidth() / (float) sourceWidth, getHeight() / (float) sourceHeight);
    }

    private PointF toSource(float x, float y) {
        float[] values = new float[9];
        matrix.getValues(values);
        float s = values[Matrix.MSCALE_X];
        return new PointF((x - values[Matrix.MTRANS_X]) / s, (y - values[Matrix.MTRANS_Y]) / s);
    }

    private void applyMatrix() {
        int width = getWidth();
        int height = getHeight();
        if (sourceWidth <= 0 || sourceHeight <= 0 || width == 0 || height == 0) {
            return;
        }
        float s = currentScale();
        PointF c = center != null ? center : new PointF(sourceWidth / 2f, sourceHeight / 2f);
        float dx = edge(width / 2f - c.x * s, sourceWidth * s, width);
        float dy = edge(height / 2f - c.y * s, sourceHeight * s, height);
        matrix.setScale(s, s);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    /** The offset that keeps the image against the view's edges, or centred where it is smaller. */
    private static float edge(float offset, float scaled, int size) {
        if (scaled <= size) {
            return (size - scaled) / 2f;
        }
        return Math.max(size - scaled, Math.min(0, offset));
    }
}
