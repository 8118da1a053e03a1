/*
 * Connects the tab strip, the tabbed pager and the header fields of the shared tab activity to
 * their layout views. bind looks up and casts each required view by id onto the target. unbind
 * nulls all three fields again so the activity no longer holds them once it is torn down.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class AppBaseFragmentTabActivity$$ViewBinder<T extends AppBaseFragmentTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.vpTab, "field 'vpTab'");
    target.vpTab = finder.castView(view, R.id.vpTab, "field 'vpTab'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.vpTab = null;
    target.hv_head = null;
  }
}
