package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap navigation's engine (native route planning and guidance from the vendor, not
 * to be had here). Its route is the straight line from the start to the end point. A listener
 * added to it hears onInitNaviSuccess; calculating a route reports success (failure without both
 * points); starting navigation reports onStartNavi and one guidance text with the route's length,
 * which the AMapNaviView shows. No position is followed and no turn is guided. Listeners hear on
 * the main looper.
 */
public class AMapNavi {

    public static final int GPSNaviMode = 1;
    public static final int EmulatorNaviMode = 2;
    public static final int DrivingDefault = 0;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    AMapNaviView view;
    /** The route's length in metres; negative without a route. */
    private float routeLength = -1;

    /**
     * The context is ignored here.
     */
    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitNaviSuccess();
                }
            });
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * Only the first start and end points count, and way points and strategy are ignored. The
     * length is the straight-line distance between those two points, unlike AMap's engine, which
     * plans a road route.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            routeLength = -1;
            for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCalculateRouteFailure(-1);
                    }
                });
            }
            return false;
        }
        float[] results = new float[1];
        Location.distanceBetween(from.get(0).getLatitude(), from.get(0).getLongitude(),
                to.get(0).getLatitude(), to.get(0).getLongitude(), results);
        routeLength = results[0];
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCalculateRouteSuccess();
                }
            });
        }
        return true;
    }

    /**
     * The mode is only passed on to onStartNavi, so no simulated drive runs in EmulatorNaviMode,
     * unlike AMap.
     */
    public boolean startNavi(final int naviMode) {
        if (routeLength < 0) {
            return false;
        }
        final String text = "开始导航，全程约" + Math.round(routeLength) + "米";
        if (view != null) {
            view.showText(text);
        }
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStartNavi(naviMode);
                    listener.onGetNavigationText(1, text);
                }
            });
        }
        return true;
    }

    public void stopNavi() {
        routeLength = -1;
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        view = null;
        instance = null;
    }
}
