/*
 * Binds ContactStructFragment's recycler_view and llayout_content fields to their layout views and
 * nulls both on unbind. It extends no parent binder, so these two fields are the only ones it
 * handles. The fragment's ButterKnife.bind call in onCreateView goes through this class.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ContactStructFragment$$ViewBinder<T extends qz.cn.com.oa.fragments.ContactStructFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if layout_contact lacks the id, so
    // both ids must exist there.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.llayout_content, "field 'llayout_content'");
    target.llayout_content = finder.castView(view, R.id.llayout_content, "field 'llayout_content'");
  }

  @Override
  public void unbind(T target) {
    target.recycler_view = null;
    target.llayout_content = null;
  }
}
