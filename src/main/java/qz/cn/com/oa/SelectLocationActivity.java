/*
 * Lets the user choose a location on an AMap 2D map and returns its coordinates, address and a
 * cropped map snapshot. LocationHelper reports fixes through LocationHandler, which stores the
 * position and saves it, moves the camera, and passes the fix to the map's location listener.
 * Whenever the camera stops, the center point is reverse-geocoded and the address refreshed; the
 * search screen can also supply a point. The confirm button proceeds only once an address exists,
 * then takes a screenshot whose callback builds the result intent.
 */
package qz.cn.com.oa;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.lang.ref.WeakReference;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.util.AppUtils;
import qz.cn.com.oa.util.LocationHelper;
import qz.cn.com.oa.util.PrefUtils;

/**
 * description 位置信息选择框
 */
public class SelectLocationActivity extends BaseActivity
		implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMapScreenShotListener,
		LocationSource, GeocodeSearch.OnGeocodeSearchListener
{
	private AMap map;

	private LocationHelper locationHelper;
	private GeocodeSearch geocodeSearch;
	private UiSettings uiSettings;
	@Bind(R.id.hv_head)
	HeadView hv_head;
	@Bind(R.id.map)
	MapView mMapView;
	@Bind(R.id.tvCurPos)
	TextView tvCurPos;
	private double latitude = 0;
	private double longitude = 0;
	private String address = null;
	private String city = null;
	/**
	 * Set when the map activates this class as its location source. Fixes are forwarded to it so
	 * that the map's own location marker follows them.
	 */
	private OnLocationChangedListener mListener = null;
	/**
	 * Receives LocationHelper's messages, holds the activity weakly, and is emptied in onDestroy.
	 */
	private LocationHandler handler = new LocationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymap);
		ButterKnife.bind(this);
		hv_head.setRightOnClickListener(this);
		mMapView.onCreate(savedInstanceState);// 此方法必须调用
		map = mMapView.getMap();
		uiSettings = map.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setScaleControlsEnabled(false);
		map.setOnCameraChangeListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
		map.setMyLocationStyle(myLocationStyle);
		// Registering this class as the location source makes the map call activate with the
		// listener that LocationHandler later feeds.
		map.setLocationSource(this);
		map.getUiSettings().setMyLocationButtonEnabled(true);
		map.setMyLocationEnabled(true);
		String latitudeStr = PrefUtils.getString(this, "latitude");
		String longitudeStr = PrefUtils.getString(this, "longitude");
		// The last fix saved by LocationHandler centers the map at zoom 17 before a new fix
		// arrives.
		if (latitudeStr != null)
		{
			latitude = Double.parseDouble(latitudeStr);
			longitude = Double.parseDouble(longitudeStr);
			LatLng latLng = new LatLng(latitude, longitude);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
		}
		// Location results arrive as messages on handler: what 0 carries an AMapLocation, and any
		// other value carries an error text.
		locationHelper = new LocationHelper(handler, 2000, true);
		locationHelper.start();
	}

	@Override
	public void onClick(View v)
	{
		// Only the header's right button uses this listener. It opens the search screen with the
		// current city, and the answer comes back in onActivityResult under request code 111.
		Intent intent = new Intent(this, SearchLocationActivity.class);
		intent.putExtra("city", city);
		startActivityForResult(intent, 111);
	}

	@OnClick(R.id.tv_getlocation)
	public void getLocation()
	{
		// 检查位置信息是否可用，不可用则提示，可用则开始截屏
		if (TextUtils.isEmpty(address))
		{
			AppUtils.showToast(this, "当前位置不可用");
			return;
		}
		// The result intent is built in onMapScreenShot once the map delivers the bitmap.
		map.getMapScreenShot(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
		if (null != locationHelper)
		{
			locationHelper.destroy();
		}
		// Pending location messages are dropped before the fields are nulled, so none is handled
		// against a destroyed map.
		handler.removeCallbacksAndMessages(null);
		mMapView = null;
		locationHelper = null;
		handler = null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// MapView needs the activity lifecycle calls, so onResume, onPause and onSaveInstanceState
		// are each forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void activate(OnLocationChangedListener listener)
	{
		mListener = listener;
	}

	@Override
	public void deactivate()
	{

	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition)
	{

	}

	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition)
	{
		LatLng target = cameraPosition.target;
		longitude = target.longitude;
		latitude = target.latitude;
		// Clears the address until the lookup for the new center completes, so getLocation cannot
		// pair an old address with new coordinates.
		address = null;
		LatLonPoint point = new LatLonPoint(latitude, longitude);
		// Reverse-geocode query with a radius of 10 around the center; the answer arrives
		// asynchronously in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(point, 10, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int i)
	{
		// Only code 1000 with a non-null formatted address updates the text. Any other outcome
		// leaves address null, so confirming is still refused.
		if (i == 1000)
		{
			if (null != result)
			{
				if (null != result.getRegeocodeAddress())
				{
					if (null != result.getRegeocodeAddress().getFormatAddress())
					{
						address = result.getRegeocodeAddress().getFormatAddress() + "附近";
						tvCurPos.setText(address);
					}
				}
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int i)
	{

	}

	@Override
	public void onMapScreenShot(Bitmap bitmap)
	{
		// Crops the center of the snapshot to the location_width by location_height dimensions and
		// encodes it as Base64 for the result.
		int width = AppUtils.getDimensionPixelSize2(this, R.dimen.location_width);
		int height = AppUtils.getDimensionPixelSize2(this, R.dimen.location_height);
		Bitmap result = AppUtils.cropCenter(bitmap, width, height);
		String imgBase64 = AppUtils.bitmapToBase64(result);
		Intent intent = new Intent();
		// The keys lantitude, longtitude, addressname and imgBase64 must match what the caller
		// reads.
		intent.putExtra("lantitude", latitude);
		intent.putExtra("longtitude", longitude);
		intent.putExtra("addressname", address);
		intent.putExtra("imgBase64", imgBase64);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null answer to request 111 is applied, even without RESULT_OK, and missing
		// coordinates default to 0.
		if (requestCode == 111 && data != null)
		{
			latitude = data.getDoubleExtra("lantitude", 0);
			longitude = data.getDoubleExtra("longtitude", 0);
			address = data.getStringExtra("addressname");
			LatLng latLng = new LatLng(latitude, longitude);
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
		}
	}

	/**
	 * Static, with a weak reference, so queued messages do not keep a finished activity alive.
	 */
	private static class LocationHandler extends Handler
	{
		private WeakReference<SelectLocationActivity> activityRef;

		public LocationHandler(SelectLocationActivity activity)
		{
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (null != activityRef)
			{
				if (null != activityRef.get())
				{
					SelectLocationActivity activity = activityRef.get();
					activity.dismissLoading();
					// A successful fix saves its coordinates for the next launch. When the address
					// string is empty, it builds one from the province, city, district, street,
					// POI and AOI names plus 附近.
					if (msg.what == 0)
					{
						AMapLocation aMapLocation = (AMapLocation) msg.obj;// 返回的定位结果
						activity.latitude = aMapLocation.getLatitude();
						activity.longitude = aMapLocation.getLongitude();
						PrefUtils.putString(activity, "latitude", activity.latitude + "");
						PrefUtils.putString(activity, "longitude", activity.longitude + "");
						activity.address = aMapLocation.getAddress();
						if (TextUtils.isEmpty(activity.address))
						{
							activity.address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict()
									+ aMapLocation.getStreet() + aMapLocation.getPoiName() + aMapLocation.getAoiName() + "附近";
						}
						// city is what onClick passes to the search screen.
						activity.city = aMapLocation.getCity();
						LatLng latLng = new LatLng(activity.latitude, activity.longitude);
						activity.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
						if (activity.mListener != null)
						{
							activity.mListener.onLocationChanged(aMapLocation);
						}
					} else
					{
						// Any other message carries an error text, which is shown as a toast.
						AppUtils.showToast(activity, (String) msg.obj);
						activity.dismissLoading();
					}
				}
			}
		}
	}
}
