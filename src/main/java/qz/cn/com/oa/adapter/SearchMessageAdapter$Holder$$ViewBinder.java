/*
 * Copies the three views of a search result row, found by id and cast to each field's type, into
 * the icon, title and content fields of a SearchMessageAdapter.Holder.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class SearchMessageAdapter$Holder$$ViewBinder<T extends SearchMessageAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icona, "field 'icona'");
    target.icona = finder.castView(view, R.id.icona, "field 'icona'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
  }

  /**
   * Nulls each field so the holder keeps no reference to the row's views after unbinding.
   */
  @Override public void unbind(T target) {
    target.icona = null;
    target.tv_title = null;
    target.tv_content = null;
  }
}
