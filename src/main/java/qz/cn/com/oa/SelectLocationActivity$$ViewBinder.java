/*
 * Binds the map view, header and current-position text of SelectLocationActivity into its fields,
 * and makes a tap on tv_getlocation call getLocation(). unbind nulls the three fields again.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectLocationActivity$$ViewBinder<T extends SelectLocationActivity> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void unbind(T target)
	{
		target.mMapView = null;
		target.hv_head = null;
		target.tvCurPos = null;
	}

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source)
	{
		target.mMapView = finder.castView((View) finder.findRequiredView(source, R.id.map, "field 'mMapView'"), R.id.map,
				"field 'mMapView'");
		target.hv_head = finder.castView((View) finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'"), R.id.hv_head,
				"field 'hv_head'");
		target.tvCurPos = finder.castView((View) finder.findRequiredView(source, R.id.tvCurPos, "field 'tvCurPos'"), R.id.tvCurPos,
				"field 'tvCurPos'");
		// findRequiredView fails when the layout has no tv_getlocation view. Taps on it are
		// debounced before they reach getLocation.
		View view = (View) finder.findRequiredView(source, R.id.tv_getlocation, "method 'getLocation'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.getLocation();
			}
		});
	}
}
