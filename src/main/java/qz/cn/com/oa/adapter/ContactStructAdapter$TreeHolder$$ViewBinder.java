/*
 * Binds the single tree_head view of ContactStructAdapter.TreeHolder by resource id through the
 * ButterKnife finder as a required view, and unbind clears that field to null.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ContactStructAdapter$TreeHolder$$ViewBinder<T extends ContactStructAdapter.TreeHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tree_head, "field 'tree_head'");
    target.tree_head = finder.castView(view, R.id.tree_head, "field 'tree_head'");
  }

  @Override
  public void unbind(T target) {
    target.tree_head = null;
  }
}
