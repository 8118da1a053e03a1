/*
 * Shows the device position on an AMap 2D map, along with the address near the map centre. On
 * create it restores the last saved coordinates and address from the "aaa" preferences. The map
 * then activates this class as its location source. The first successful fix is forwarded to the
 * map and stops the location client; if that fix differs from the saved values, it moves the
 * marker and saves the new values. Each time the camera settles, the centre is reverse-geocoded
 * and the result replaces the address text. The MapView depends on the lifecycle calls forwarded
 * below.
 */
package qz.cn.com.oa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import qz.cn.com.oa.util.AppUtils;

public class WeiLanMapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.tvCurPos)
    TextView tvCurPos;
    @Bind(R.id.tvSearch)
    TextView tvSearch;

    /**
     * Obtained from mMapView in onCreate and null before that, so every method that uses it relies
     * on onCreate having run first.
     */
    private AMap aMap;
    /**
     * Created in activate and set to null after the first successful fix or in onDestroy; the null
     * checks cover both paths.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClient backupLocationClient = null;
    private GeocodeSearch geocodeSearch;
    /**
     * The single position marker; showLocation removes the previous one before it adds a new one.
     */
    private Marker marker = null;
    /**
     * Map callback supplied in activate; fixes passed to it let the map draw its own location
     * indicator.
     */
    private OnLocationChangedListener mListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymap);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because mMapView is assigned there, and MapView needs
        // onCreate with the saved state before getMap is used.
        mMapView.onCreate(savedInstanceState);
        tvSearch.setOnClickListener(this);

        aMap = mMapView.getMap();
        aMap.setOnCameraChangeListener(this);
        // Registering this class as the source and enabling my-location makes the map call
        // activate, which starts location updates.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        geocodeSearch = new GeocodeSearch(this);


        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);

        geocodeSearch.setOnGeocodeSearchListener(this);


        // Reads the values last written by onLocationChanged so the map opens at the previous
        // position before a new fix arrives; the address falls back to the locating string
        // resource.
        SharedPreferences sp = getSharedPreferences("aaa", Context.MODE_PRIVATE);
        String latitudeStr = sp.getString("latitude", null);
        String longitudeStr = sp.getString("longitude", null);
        String address = sp.getString("address", getString(R.string.search_pos_dingweizhong));

        // On a first run no coordinates are saved, so nothing is drawn until a fix arrives.
        if (longitudeStr != null) {
            double lt = Double.parseDouble(latitudeStr);
            double lg = Double.parseDouble(longitudeStr);
            showLocation(lt, lg, address);

        }
    }

    /**
     * Sets the address text, centres the camera on the point at zoom 17 and adds a draggable
     * marker with the position icon; it is called with saved values from onCreate and with a new
     * fix from onLocationChanged.
     */
    private void showLocation(double lt, double lg, String address) {
        tvCurPos.setText(address);
        // Removing the old marker keeps at most one marker on the map across repeated calls.
        if (marker != null) {
            marker.remove();
            marker.destroy();
        }
        LatLng latLng = new LatLng(lt, lg);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);

        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.ico_position));
        marker = aMap.addMarker(markerOptions);
        marker.showInfoWindow();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client may already be null if the first fix stopped it.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView is driven by the activity, so resume, pause, destroy and state saving are each
        // forwarded to it.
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

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A new client is built on each activation: high accuracy, address lookup on, repeating
        // every 2000 ms, mock locations refused; onLocationChanged stops it after the first
        // successful fix.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    @Override
    public void deactivate() {
        Toast.makeText(this, "deactivate ...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera centre is used, not the marker, so panning the map changes the shown address
        // while the marker stays where it is.
        final LatLng target = cameraPosition.target;

        // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(target.latitude, target.longitude), 10, "autonavi");
        // Asynchronous; the result arrives in onRegeocodeSearched through the listener set in
        // onCreate.
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 updates the text; any other code, or a result lacking a formatted
        // address, leaves the previous text. The suffix 附近 is appended, so an address A is shown
        // as A附近.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress() + "附近";
                tvCurPos.setText(addressName);
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes are ignored; a non-zero error code is logged and shown as a toast instead.
        if (aMapLocation != null) {
            AppUtils.showToast((Context) this, "onLocationChanged");
            if (aMapLocation.getErrorCode() == 0) {
                String address = aMapLocation.getAddress();
                double lt0 = aMapLocation.getLatitude();
                double lg0 = aMapLocation.getLongitude();
                // mListener is null if activate has not run, and then the map draws no location
                // indicator.
                if (mListener != null) {
                    mListener.onLocationChanged(aMapLocation);
                }

                // Stopping here means only one position is handled per activation, despite the
                // 2000 ms interval.
                if (locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                    locationClient = null;
                }

                SharedPreferences sp = getSharedPreferences("aaa", Context.MODE_PRIVATE);
                String latitudeStr = sp.getString("latitude", null);
                String longitudeStr = sp.getString("longitude", null);
                String mAddress = sp.getString("address", null);

                // Redraws and saves only when something changed: a saved coordinate is missing or
                // differs, or no address is saved. Comparison is exact after parsing, so a saved
                // "30.5" and a fix of 30.5 count as equal and skip the redraw.
                if (TextUtils.isEmpty(latitudeStr) || Double.parseDouble(latitudeStr) != lt0
                        || TextUtils.isEmpty(longitudeStr) || Double.parseDouble(longitudeStr) != lg0
                        || TextUtils.isEmpty(mAddress)) {
                    showLocation(lt0, lg0, address);
                    SharedPreferences.Editor editor = getSharedPreferences("aaa", Context.MODE_PRIVATE).edit();
                    editor.putString("address", address);
                    editor.putString("latitude", lt0 + "");//定位成功后存下经纬度
                    editor.putString("longitude", lg0 + "");
                    // commit writes synchronously, so onCreate finds the values the next time the
                    // activity opens.
                    editor.commit();
                }
            } else {
                //显示错误信息，ErrCode是错误码，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                Toast.makeText(this, "ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSearch) {
        }
    }
}
