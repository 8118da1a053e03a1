/*
 * ButterKnife binder for WeiLanMapActivity. bind finds the map view, the current-position text and
 * the search text by id in the source and casts each into the matching target field. unbind sets
 * those same three fields back to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class WeiLanMapActivity$$ViewBinder<T extends WeiLanMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the field in its message, so each id
    // must exist in the layout inflated before bind runs.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tvCurPos, "field 'tvCurPos'");
    target.tvCurPos = finder.castView(view, R.id.tvCurPos, "field 'tvCurPos'");
    view = finder.findRequiredView(source, R.id.tvSearch, "field 'tvSearch'");
    target.tvSearch = finder.castView(view, R.id.tvSearch, "field 'tvSearch'");
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.tvCurPos = null;
    target.tvSearch = null;
  }
}
