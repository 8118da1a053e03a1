package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

/**
 * Stand-in for AMap's location client (a device: it located through the phone's sensors and the
 * vendor's service). The position is the one the system property {@code amap.location} gives
 * ("latitude,longitude", taken as a satellite fix), or else the platform LocationManager's last
 * known location (GPS first, then network). startLocation delivers a fix on the main looper, once
 * or at the option's interval until stopLocation; with no position the fix fails (error 12
 * without location permission, 13 otherwise), and a mock location is refused (15) unless the
 * option allows mocks. With needAddress the fix carries the address of the AMap search stand-in's
 * place list.
 */
public class AMapLocationClient {

    private static final String SETTING = "amap.location";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private Location cached;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation fix = locate();
            if (option.onceLocation) {
                started = false;
            } else {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(fix);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Only the last known location is read, so no new fix is ever requested and a device with none
     * fails with 13, whereas AMap's own client actively locates through satellites, cells, Wi-Fi
     * and its network service.
     */
    private AMapLocation locate() {
        Location position = null;
        int type = AMapLocation.LOCATION_TYPE_GPS;
        boolean denied = false;
        String setting = System.getProperty(SETTING);
        if (setting != null && setting.contains(",")) {
            String[] parts = setting.split(",");
            position = new Location(LocationManager.GPS_PROVIDER);
            position.setLatitude(Double.parseDouble(parts[0].trim()));
            position.setLongitude(Double.parseDouble(parts[1].trim()));
            position.setTime(System.currentTimeMillis());
        } else {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    position = manager != null ? manager.getLastKnownLocation(provider) : null;
                } catch (SecurityException e) {
                    denied = true;
                } catch (IllegalArgumentException e) {
                    position = null;
                }
                if (position != null) {
                    type = LocationManager.GPS_PROVIDER.equals(provider) ? AMapLocation.LOCATION_TYPE_GPS
                            : AMapLocation.LOCATION_TYPE_WIFI;
                    break;
                }
            }
            if (position == null && option.locationCacheEnable && cached != null) {
                position = cached;
            }
        }
        if (position == null) {
            AMapLocation failed = new AMapLocation("lbs");
            if (denied) {
                failed.setError(12, "缺少定位权限");
            } else {
                failed.setError(13, "定位失败，没有可用的定位结果");
            }
            return failed;
        }
        if (position.isFromMockProvider() && !option.mockEnable) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setError(15, "当前定位结果来自模拟位置");
            return failed;
        }
        cached = position;
        AMapLocation fix = new AMapLocation(position);
        fix.setLocationType(type);
        if (option.needAddress) {
            // The address comes from the local place list, not from AMap's reverse geocoding
            // service.
            PlaceList.Place place = PlaceList.nearest(fix.getLatitude(), fix.getLongitude());
            if (place != null) {
                String address = PlaceList.address(fix.getLatitude(), fix.getLongitude());
                fix.setAddress(address);
                fix.setArea(place.province, place.city, place.district, place.street,
                        address.endsWith(place.name) ? place.name : "", "");
            }
        }
        return fix;
    }
}
