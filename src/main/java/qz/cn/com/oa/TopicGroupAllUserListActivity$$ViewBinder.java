/*
 * Looks up each of the four views of TopicGroupAllUserListActivity as a required view in the
 * source, casts it and stores it in the matching target field, and hooks tv_complete to
 * selectComplete; unbind clears the same four fields so the activity drops its view references.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TopicGroupAllUserListActivity$$ViewBinder<T extends TopicGroupAllUserListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'selectComplete'");
    target.tv_complete = finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
    // A DebouncingOnClickListener is used, so a burst of taps on the complete button does not call
    // selectComplete repeatedly.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.selectComplete();
        }
      });
    view = finder.findRequiredView(source, R.id.rv1, "field 'rv1'");
    target.rv1 = finder.castView(view, R.id.rv1, "field 'rv1'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = finder.castView(view, R.id.empty_view, "field 'empty_view'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.tv_complete = null;
    target.rv1 = null;
    target.empty_view = null;
  }
}
