/*
 * Binds the three views of EditFavoriteTagsActivity: bind finds each view by id in source and
 * casts it into the matching target field, and unbind sets those same fields back to null.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class EditFavoriteTagsActivity$$ViewBinder<T extends EditFavoriteTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted string names the field; it only describes the view in the error raised when the
    // id is missing from the layout.
    view = finder.findRequiredView(source, R.id.fLayout0, "field 'fLayout0'");
    target.fLayout0 = finder.castView(view, R.id.fLayout0, "field 'fLayout0'");
    view = finder.findRequiredView(source, R.id.fLayout1, "field 'fLayout1'");
    target.fLayout1 = finder.castView(view, R.id.fLayout1, "field 'fLayout1'");
    view = finder.findRequiredView(source, R.id.tvComplete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tvComplete, "field 'tvComplete'");
  }

  @Override public void unbind(T target) {
    target.fLayout0 = null;
    target.fLayout1 = null;
    target.tvComplete = null;
  }
}
