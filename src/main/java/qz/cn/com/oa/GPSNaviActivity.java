/*
 * Hosts an AMap navigation view for one driving route, with the start and end points passed in as
 * Parcelable extras. onCreate creates the view and registers both this screen and VoiceNavigator
 * as listeners on the shared AMapNavi instance. onDestroy undoes each of those steps. The
 * callbacks then form a chain: a successful engine init plans the route, a successful route starts
 * guidance in the requested mode, and a cancel from the view closes the screen.
 */
package qz.cn.com.oa;

import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;

import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.VoiceNavigator;

/**
 * Drives from "mStartLatlng" to "mEndLatlng" in the navigation mode "way" (1: GPS, the default;
 * 2: emulated). The route is planned once the engine is ready and the navigation starts when it
 * is; VoiceNavigator reads the guidance aloud.
 */
public class GPSNaviActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

    private AMapNaviView naviView;
    private AMapNavi aMapNavi;
    private VoiceNavigator voiceNavigator;
    private NaviLatLng startPoint;
    private NaviLatLng endPoint;
    private int way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_navi);
        startPoint = getIntent().getParcelableExtra("mStartLatlng");
        endPoint = getIntent().getParcelableExtra("mEndLatlng");
        // Without a "way" extra, the mode defaults to AMapNavi.GPSNaviMode.
        way = getIntent().getIntExtra("way", AMapNavi.GPSNaviMode);
        naviView = (AMapNaviView) findViewById(R.id.navi_view);
        // The navigation view must receive the activity lifecycle calls itself, starting here with
        // the saved state.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        voiceNavigator = VoiceNavigator.getInstance(getApplicationContext());
        voiceNavigator.init();
        // AMapNavi is a shared instance, so the listeners added here stay attached after this
        // screen unless onDestroy removes them.
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.addAMapNaviListener(this);
        aMapNavi.addAMapNaviListener(voiceNavigator);
    }

    @Override
    protected void onDestroy() {
        naviView.onDestroy();
        // Stopping first means the shared engine does not keep guiding once the screen is gone.
        aMapNavi.stopNavi();
        aMapNavi.removeAMapNaviListener(this);
        aMapNavi.removeAMapNaviListener(voiceNavigator);
        voiceNavigator.destroy();
        super.onDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
        ArrayList<NaviLatLng> from = new ArrayList<>();
        from.add(startPoint);
        ArrayList<NaviLatLng> to = new ArrayList<>();
        to.add(endPoint);
        // Plans one start point and one end point, with no waypoints and the default driving
        // strategy.
        aMapNavi.calculateDriveRoute(from, to, null, AMapNavi.DrivingDefault);
    }

    @Override
    public void onInitNaviFailure() {
        // After a failure the screen stays open with no route.
        AppUtils.showToast(this, "导航初始化失败");
    }

    @Override
    public void onCalculateRouteSuccess() {
        // way is passed unchanged, so the mode the caller asked for is the one that starts.
        aMapNavi.startNavi(way);
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        AppUtils.showToast(this, "路线规划失败");
    }

    @Override
    public void onNaviCancel() {
        finish();
    }
}
