package com.amap.api.maps2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's 2D map controller (see MapView, which draws it): it keeps the camera, the
 * markers, the my-location layer and the listeners. A camera move, by moveCamera or by a drag on
 * the view, reports onCameraChange and, once it has settled, onCameraChangeFinish. Enabling
 * my-location activates the location source; its first position moves the camera there.
 */
public class AMap {

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<>();
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            view.invalidate();
        }
    };
    CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    Location myLocation;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
        view.invalidate();
        final CameraPosition position = camera;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraListener != null) {
                    cameraListener.onCameraChange(position);
                    cameraListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, redraw, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        if (locationSource != null && myLocationEnabled) {
            locationSource.deactivate();
        }
        locationSource = source;
        if (source != null && myLocationEnabled) {
            activate();
        }
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            activate();
        } else {
            locationSource.deactivate();
            myLocation = null;
            view.invalidate();
        }
    }

    private void activate() {
        final LocationSource source = locationSource;
        source.activate(new LocationSource.OnLocationChangedListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (source != locationSource || !myLocationEnabled || location == null) {
                    return;
                }
                boolean first = myLocation == null;
                myLocation = location;
                if (first) {
                    moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
                } else {
                    view.invalidate();
                }
            }
        });
    }

    /** Calls back, on the main looper, with a picture of the map as the view shows it. */
    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    /** A drag moved the camera: reported at once, and as finished when the drag ends. */
    void dragTo(LatLng target, boolean finished) {
        camera = new CameraPosition(target, camera.zoom);
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            if (finished) {
                cameraListener.onCameraChangeFinish(camera);
            }
        }
    }

    boolean showsScale() {
        return uiSettings.scaleControls;
    }

    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
        cameraListener = null;
    }
}
