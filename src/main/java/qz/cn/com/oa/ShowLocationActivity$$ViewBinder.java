/*
 * Binds the map view (id map) and the header (id hv_head) into ShowLocationActivity, and unbind
 * sets both fields back to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;

import qz.cn.com.oa.component.HeadView;

public class ShowLocationActivity$$ViewBinder<T extends ShowLocationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        // The explicit type argument makes castView return a MapView to match the field's declared
        // type; a view of another class fails the cast.
        target.mMapView = finder.<MapView>castView(view, R.id.map, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
        target.hv_head = finder.<HeadView>castView(view, R.id.hv_head, "field 'hv_head'");
    }

    @Override
    public void unbind(T target) {
        target.mMapView = null;
        target.hv_head = null;
    }
}
