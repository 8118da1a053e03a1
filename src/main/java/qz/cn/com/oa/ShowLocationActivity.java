/*
 * Shows a single location on a 2D map with a marker and offers navigation to it. The target
 * location arrives as the "lm" Parcelable extra. It becomes a marker whose title comes from its
 * extra text, and the camera is centred on it. Tapping the header action first checks for phone
 * and storage permission. It then starts a LocationHelper that reports back through
 * LocationHandler: on success, navigation runs from the current position to the target; on
 * failure, an error toast is shown. The MapView's lifecycle calls are forwarded from the activity.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.AppUtils2;
import qz.cn.com.oa.util.LocationHelper;
import qz.cn.com.oa.model.MyLocationMessage;

public class ShowLocationActivity extends BaseActivity {
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.hv_head)
    HeadView hv_head;
    /**
     * The destination. It is set from the Intent in registerOffsiteReceiver and read by
     * LocationHandler when a fix arrives.
     */
    private MyLocationMessage location = null;

    private AMap map;
    private UiSettings uiSettings;
    private LocationHandler handler = new LocationHandler(this);
    private LocationHelper locator = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showlocation);
        ButterKnife.bind(this);
        // The MapView must receive onCreate before getMap, so map and uiSettings are valid for the
        // rest of onCreate.
        mMapView.onCreate(savedInstanceState);
        map = mMapView.getMap();
        uiSettings = map.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        registerOffsiteReceiver();
    }

    /**
     * A static class with a WeakReference, so messages still queued do not keep a finished
     * activity alive. Messages that arrive after the activity is collected are dropped.
     */
    private static class LocationHandler extends Handler {
        private WeakReference<ShowLocationActivity> activityRef = null;

        public LocationHandler(ShowLocationActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ShowLocationActivity activity = activityRef.get();
            activity.dismissLoading();
            // what 0 carries an AMapLocation in obj for the current position; any other value
            // carries an error String.
            if (msg.what == 0) {
                AMapLocation location = (AMapLocation) msg.obj;
                // Navigation runs from the device's current latitude and longitude to the latitude
                // and longitude of the "lm" location.
                AppUtils2.startNaviDefault(activity, location.getLatitude(), location.getLongitude(),
                        activity.location.getmLat(), activity.location.getmLng());
                activity.dismissLoading();

            } else {
                String errorMsg = (String) msg.obj;
                AppUtils.showToast((Context) activity, errorMsg);
                activity.dismissLoading();
            }
        }
    }

    private void registerOffsiteReceiver() {
        Intent intent = getIntent();
        location = intent.getParcelableExtra("lm");
        // The "lm" extra is required; a null location fails here.
        LatLng latLng = new LatLng(location.getmLat(), location.getmLng());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        String title = location.getExtra();
        if (title != null) {
            // Titles longer than 20 characters are split after the 20th. For example, a
            // 30-character title becomes 20 characters, a line break, then the last 10.
            if (title.length() > 20) {
                title = title.substring(0, 20) + "\n" + title.substring(20);
            }
            markerOptions.title(title);
        }
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_position));
        Marker marker = map.addMarker(markerOptions);
        marker.showInfoWindow();
        // Centres on the marker at zoom level 17, with no animation.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 17);
        map.moveCamera(update);
        hv_head.getTv_action().setText("导航");
        hv_head.getTv_action().setVisibility(View.VISIBLE);
        hv_head.getTv_action().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permission checks must pass, otherwise the click does nothing.
                if (!hasPhonePermission()) {
                    return;
                }
                if (!hasStoragePermission()) {
                    return;
                }
                // The helper is created on the first tap and reused on later taps, and each tap
                // calls start again.
                if (locator == null) {
                    locator = new LocationHelper(handler, 2000, true);
                }
                locator.start();
                // The loading message stays until LocationHandler calls dismissLoading with a
                // result.
                showLoadingMessage(getString(R.string.gps_locating));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The helper exists only if the navigate action was tapped.
        if (locator != null) {
            locator.destroy();
        }
        // Drops pending location messages so none reach the handler after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        locator = null;
    }

    /**
     * The MapView requires the activity's resume, pause and save-state events to be passed on, as
     * below.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
