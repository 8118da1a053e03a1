/*
 * Binds the six view fields of ApplicationFragment to views in its inflated layout and clears them
 * again. bind looks up each id with findRequiredView, which throws if the layout lacks that id,
 * then casts the view to the field's type. unbind sets every field back to null, so the fragment
 * holds no views once unbound.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ApplicationFragment$$ViewBinder<T extends qz.cn.com.oa.fragments.ApplicationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as a temporary for each lookup before the cast.
    View view;
    view = finder.findRequiredView(source, R.id.itCertWaiting, "field 'itCertWaiting'");
    target.itCertWaiting = finder.castView(view, R.id.itCertWaiting, "field 'itCertWaiting'");
    view = finder.findRequiredView(source, R.id.itUnreadAnnounce, "field 'itUnreadAnnounce'");
    target.itUnreadAnnounce = finder.castView(view, R.id.itUnreadAnnounce, "field 'itUnreadAnnounce'");
    view = finder.findRequiredView(source, R.id.recycler_view1, "field 'recycler_view1'");
    target.recycler_view1 = finder.castView(view, R.id.recycler_view1, "field 'recycler_view1'");
    view = finder.findRequiredView(source, R.id.recycler_view2, "field 'recycler_view2'");
    target.recycler_view2 = finder.castView(view, R.id.recycler_view2, "field 'recycler_view2'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
  }

  @Override public void unbind(T target) {
    target.itCertWaiting = null;
    target.itUnreadAnnounce = null;
    target.recycler_view1 = null;
    target.recycler_view2 = null;
    target.tv_title2 = null;
    target.tv_state = null;
  }
}
