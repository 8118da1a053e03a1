/*
 * Connects a DeleteTopicActivity to its layout. bind looks up each required view by id, casts it
 * into the matching target field, and sends taps on tv_delete to target.delete() through a
 * debouncing listener. unbind clears only the two fields and leaves that click listener on its
 * view.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DeleteTopicActivity$$ViewBinder<T extends DeleteTopicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.delete();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recycler_view = null;
    target.hv_head = null;
  }
}
