/*
 * Generated binder that looks up the tab layout and header views by id, stores them in
 * FileHistoryActivity's fields and clears both in unbind; a missing id makes bind throw.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

import com.flyco.tablayout.CommonTabLayout;

import qz.cn.com.oa.component.HeadView;

public class FileHistoryActivity$$ViewBinder<T extends FileHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tab'");
    target.tab = finder.castView(view, R.id.tab, "field 'tab'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  @Override public void unbind(T target) {
    target.tab = null;
    target.hv_head = null;
  }
}
