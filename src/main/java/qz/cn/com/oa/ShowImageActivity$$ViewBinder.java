/*
 * Binds the single ssiv view of ShowImageActivity's layout, failing when the id is missing, and
 * nulls it on unbind.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

import com.imnjh.imagepicker.widget.subsamplingview.SubsamplingScaleImageView;

public class ShowImageActivity$$ViewBinder<T extends ShowImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ssiv, "field 'ssiv'");
    // The explicit cast gives the field the subsampling image view type.
    target.ssiv = (SubsamplingScaleImageView) finder.castView(view, R.id.ssiv, "field 'ssiv'");
  }

  @Override public void unbind(T target) {
    target.ssiv = null;
  }
}
