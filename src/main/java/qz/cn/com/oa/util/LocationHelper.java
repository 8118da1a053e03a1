/*
 * Wraps an AMap location client together with reverse geocoding and reports results to the
 * caller's Handler. Message 0 carries the last AMapLocation with its address filled in, and
 * message 1 carries an error string. Each successful fix starts an asynchronous reverse-geocode
 * query, and the location is posted only when that query returns code 1000 with a formatted
 * address. With stopAfterFix set, locating stops after the first success or after an error report.
 * start is guarded against repeat calls, and destroy stops the client, clears the handler's queue
 * and frees the client.
 */
package qz.cn.com.oa.util;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import qz.cn.com.oa.OAApplication;

public class LocationHelper implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * The option object handed to the client at construction.
     */
    public AMapLocationClientOption clientOption = null;
    private AMapLocationClient locationClient = null;
    private Handler handler = null;
    /**
     * Failed fixes counted since the last error report. Successful fixes do not reset it.
     */
    private int errorCount = 0;
    private boolean stopAfterFix = true;
    private boolean started = false;
    /**
     * Latest successful fix, kept so the asynchronous geocode callback can attach the address to
     * it.
     */
    private AMapLocation lastLocation = null;
    private GeocodeSearch geocodeSearch;

    /**
     * Intervals below 5000 ms are raised to 5000, e.g. 1000 becomes 5000. The Handler must not be
     * null, because the callbacks and destroy use it.
     */
    public LocationHelper(Handler handler, int intervalMillis, boolean stopAfterFix){
        // 定位间隔最少 5 秒
        if(intervalMillis < 5000) intervalMillis = 5000;

        geocodeSearch = new GeocodeSearch(OAApplication.getInstance());
        geocodeSearch.setOnGeocodeSearchListener(this);

        this.handler = handler;
        this.stopAfterFix = stopAfterFix;

        locationClient = new AMapLocationClient(OAApplication.getInstance());
        clientOption = new AMapLocationClientOption();
        // 启用定位缓存
        clientOption.setLocationCacheEnable(true);
        // 设置定位监听
        locationClient.setLocationListener(this);
        // 设置为高精度定位模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        clientOption.setInterval(intervalMillis);

        // 设置定位参数
        locationClient.setLocationOption(clientOption);
    }

    /**
     * The started flag stops repeat calls from restarting the client. stop clears it, so start
     * works again afterwards.
     */
    public void start(){
        if(!started) {
            locationClient.startLocation();
            started = true;
        }
    }

    /**
     * Stops locating first, then removes every message and callback queued on the handler, then
     * frees the client.
     */
    public void destroy(){
        stop();
        handler.removeCallbacksAndMessages(null);
        locationClient.onDestroy();
    }

    /**
     * started is cleared only when stopLocation returns normally. An exception is printed and the
     * flag stays set.
     */
    public void stop(){
        try {
            locationClient.stopLocation();
            started = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if(location != null) {
            // Error code 0 marks a successful fix. Any other code counts as a failure.
            if(location.getErrorCode() == 0) {
            	lastLocation = location;
            	final double latitude = location.getLatitude();//纬度
            	final double longtitue = location.getLongitude();//经度
            	
            	// Asks for the address within 10 metres of the fix, in AMap coordinates. The
            	// answer arrives later in onRegeocodeSearched.
            	RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longtitue), 10, GeocodeSearch.AMAP);
				geocodeSearch.getFromLocationAsyn(query);

				// With stopAfterFix, one success ends locating even before its address is known.
				if (stopAfterFix) stop();
			} else {
				// The count is checked before it is incremented, so the first report goes out on
				// the sixth failure. After that failure the count resets to 0 and then becomes 1,
				// so the next report comes on the fifth failure after it, and every fifth one from
				// then on.
				if (errorCount == 5) {
					final Message msg = handler.obtainMessage(1);
					msg.obj = "location Error, ErrCode:" + location.getErrorCode()
							+ ", errInfo:" + location.getErrorInfo();
					handler.sendMessage(msg);
					if (stopAfterFix) stop();
					errorCount = 0;
				}
				errorCount += 1;
			}
        }
    }

	/**
	 * Only reverse geocoding is requested in this class, so the forward-geocode callback has
	 * nothing to do.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is the search service's success code. Any other code, or a result with no formatted
		// address, posts nothing, so the caller gets no message for that fix.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Appends 附近 ("nearby"), so an address A is reported as A附近.
				String addressName = result.getRegeocodeAddress()
						.getFormatAddress() + "附近";
				lastLocation.setAddress(addressName);

				final Message msg = handler.obtainMessage(0);
				msg.obj = lastLocation;
				handler.sendMessage(msg);
			}
		}
	}


}
