/*
 * Connects the three @Bind fields of RecyclerViewFragment to the inflated layout. bind looks up
 * each id in source, casts the view to the field's type and stores it on the target, and unbind
 * clears the same fields. ButterKnife.bind in the fragment's onCreateView leads here, so every id
 * must exist in the layout that getLayoutId returns.
 */
package qz.cn.com.oa.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.MyEmptyView;

public class RecyclerViewFragment$$ViewBinder<T extends RecyclerViewFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name goes into its
    // message.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.llayout_centent, "field 'llayout_centent'");
    target.llayout_centent = finder.castView(view, R.id.llayout_centent, "field 'llayout_centent'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.recycler_view = null;
    target.llayout_centent = null;
    target.emptyView = null;
  }
}
