/*
 * Binds the single tree_item view of ContactStructAdapter.ItemHolder by resource id through the
 * ButterKnife finder as a required view, and unbind clears that field to null.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ContactStructAdapter$ItemHolder$$ViewBinder<T extends ContactStructAdapter.ItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tree_item, "field 'tree_item'");
    target.tree_item = finder.castView(view, R.id.tree_item, "field 'tree_item'");
  }

  @Override
  public void unbind(T target) {
    target.tree_item = null;
  }
}
