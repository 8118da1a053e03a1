/*
 * Connects the three views of a topic tree row to the fields of TopicTreeAdapterNew.Holder. bind
 * looks up each id in source through the ButterKnife finder, which fails when the view is missing,
 * and then casts the view to the field's type.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.TreeViewTopLayout;

public class TopicTreeAdapterNew$Holder$$ViewBinder<T extends TopicTreeAdapterNew.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tree_view_item, "field 'tree_view_item'");
    target.tree_view_item = finder.castView(view, R.id.tree_view_item, "field 'tree_view_item'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
    view = finder.findRequiredView(source, R.id.tv_create, "field 'tv_create'");
    target.tv_create = finder.castView(view, R.id.tv_create, "field 'tv_create'");
  }

  /**
   * Clears the same three fields that bind filled, so a released holder stops referencing its
   * views.
   */
  @Override public void unbind(T target) {
    target.tree_view_item = null;
    target.tv_delete = null;
    target.tv_create = null;
  }
}
