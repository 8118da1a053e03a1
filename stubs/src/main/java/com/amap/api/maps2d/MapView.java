package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * Stand-in for AMap's 2D map view (a renderer; the map tiles come from the vendor's servers). It
 * draws a plain map: a ground colour, the grid of the map tiles at the camera's zoom (Web
 * Mercator), the markers with their icons and shown titles, the my-location dot in its style and,
 * when enabled, the scale bar. A drag moves the camera. The camera survives onSaveInstanceState /
 * onCreate.
 */
public class MapView extends View {

    private static final double TILE = 256;

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downY;
    private double[] downCenter;
    private boolean dragged;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap.latitude")) {
            map.camera = new CameraPosition(
                    new LatLng(savedInstanceState.getDouble("amap.latitude"), savedInstanceState.getDouble("amap.longitude")),
                    savedInstanceState.getFloat("amap.zoom"));
        }
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Empty in this stub, so nothing is paused; AMap's MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap.latitude", map.camera.target.latitude);
        outState.putDouble("amap.longitude", map.camera.target.longitude);
        outState.putFloat("amap.zoom", map.camera.zoom);
    }

    public void onDestroy() {
        map.destroy();
    }

    private double worldSize() {
        return TILE * Math.pow(2, map.camera.zoom);
    }

    /** The world pixel of a point at the camera's zoom. */
    private double[] toWorld(double latitude, double longitude) {
        double size = worldSize();
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        double x = (longitude + 180) / 360 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] {x, y};
    }

    private LatLng fromWorld(double x, double y) {
        double size = worldSize();
        double longitude = x / size * 360 - 180;
        double n = Math.PI - 2 * Math.PI * y / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private float[] toScreen(double latitude, double longitude) {
        double[] center = toWorld(map.camera.target.latitude, map.camera.target.longitude);
        double[] point = toWorld(latitude, longitude);
        return new float[] {(float) (point[0] - center[0] + getWidth() / 2.0), (float) (point[1] - center[1] + getHeight() / 2.0)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));

        double[] center = toWorld(map.camera.target.latitude, map.camera.target.longitude);
        double left = center[0] - width / 2.0;
        double top = center[1] - height / 2.0;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xD9, 0xD4, 0xCB));
        for (double x = Math.ceil(left / TILE) * TILE; x < left + width; x += TILE) {
            canvas.drawLine((float) (x - left), 0, (float) (x - left), height, paint);
        }
        for (double y = Math.ceil(top / TILE) * TILE; y < top + height; y += TILE) {
            canvas.drawLine(0, (float) (y - top), width, (float) (y - top), paint);
        }

        if (map.myLocation != null) {
            float[] p = toScreen(map.myLocation.getLatitude(), map.myLocation.getLongitude());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
            paint.setColor(map.myLocationStyle.getStrokeColor());
            canvas.drawCircle(p[0], p[1], 6 * density, paint);
        }

        paint.setTextSize(14 * density);
        for (Marker marker : map.markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            float[] p = toScreen(marker.getPosition().latitude, marker.getPosition().longitude);
            float iconHeight = 24 * density;
            Drawable icon = marker.getIcon() != null ? getContext().getResources().getDrawable(marker.getIcon().getResourceId(), null) : null;
            if (icon != null) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
                icon.setBounds((int) (p[0] - w / 2f), (int) (p[1] - h), (int) (p[0] + w / 2f), (int) p[1]);
                icon.draw(canvas);
                iconHeight = h;
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(p[0], p[1] - iconHeight / 2, iconHeight / 3, paint);
            }
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setStyle(Paint.Style.FILL);
                String[] lines = marker.getTitle().split("\n");
                float lineHeight = paint.getTextSize() * 1.3f;
                float boxWidth = 0;
                for (String line : lines) {
                    boxWidth = Math.max(boxWidth, paint.measureText(line));
                }
                float pad = 6 * density;
                float bottom = p[1] - iconHeight - pad;
                float boxTop = bottom - lines.length * lineHeight - pad;
                paint.setColor(Color.WHITE);
                canvas.drawRect(p[0] - boxWidth / 2 - pad, boxTop, p[0] + boxWidth / 2 + pad, bottom + pad / 2, paint);
                paint.setColor(Color.rgb(0x33, 0x33, 0x33));
                for (int i = 0; i < lines.length; i++) {
                    canvas.drawText(lines[i], p[0] - boxWidth / 2, boxTop + pad / 2 + (i + 1) * lineHeight - lineHeight * 0.3f, paint);
                }
            }
        }

        if (map.showsScale()) {
            double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(map.camera.target.latitude)) / worldSize();
            double metres = metresPerPixel * width / 4;
            double step = Math.pow(10, Math.floor(Math.log10(metres)));
            double nice = metres >= 5 * step ? 5 * step : metres >= 2 * step ? 2 * step : step;
            float length = (float) (nice / metresPerPixel);
            float x = 12 * density;
            float y = height - 12 * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(Color.rgb(0x33, 0x33, 0x33));
            canvas.drawLine(x, y, x + length, y, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(nice >= 1000 ? (int) (nice / 1000) + " km" : (int) nice + " m", x, y - 4 * density, paint);
        }
    }

    /**
     * Only a one-finger drag is handled here: there is no pinch or double-tap zoom and no fling,
     * and a tap reaches only performClick. AMap zooms on those gestures and passes a tap on a
     * marker to its marker click listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downCenter = toWorld(map.camera.target.latitude, map.camera.target.longitude);
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (downCenter == null) {
                    return false;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                boolean up = event.getActionMasked() == MotionEvent.ACTION_UP;
                if (dragged || Math.hypot(dx, dy) > 8 * getResources().getDisplayMetrics().density) {
                    dragged = true;
                    map.dragTo(fromWorld(downCenter[0] - dx, downCenter[1] - dy), up);
                } else if (up) {
                    performClick();
                }
                if (up) {
                    downCenter = null;
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragged && downCenter != null) {
                    map.dragTo(map.camera.target, true);
                }
                downCenter = null;
                return true;
            default:
                return true;
        }
    }
}
