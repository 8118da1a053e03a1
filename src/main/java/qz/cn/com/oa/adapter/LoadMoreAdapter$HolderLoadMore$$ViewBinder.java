/*
 * Finds the status text (id tv_external_contact) and progress bar of the load-more footer, stores
 * them in HolderLoadMore's tv and pb, failing with the field name when either is missing, and
 * clears both on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class LoadMoreAdapter$HolderLoadMore$$ViewBinder<T extends LoadMoreAdapter.HolderLoadMore> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_external_contact, "field 'tv'");
    target.tv = finder.castView(view, R.id.tv_external_contact, "field 'tv'");
    view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
    target.pb = finder.castView(view, R.id.pb, "field 'pb'");
  }

  @Override public void unbind(T target) {
    target.tv = null;
    target.pb = null;
  }
}
