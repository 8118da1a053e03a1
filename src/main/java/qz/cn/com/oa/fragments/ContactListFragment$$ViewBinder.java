/*
 * Binds ContactListFragment's sideBar field to the R.id.sideBar view after the parent
 * RecyclerViewFragment binder has bound its own fields. On unbind it clears the parent's fields
 * first and then sideBar.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ContactListFragment$$ViewBinder<T extends qz.cn.com.oa.fragments.ContactListFragment> extends qz.cn.com.oa.fragments.RecyclerViewFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with a message naming sideBar if the layout lacks that id, so
    // layout_contact_list must contain it.
    view = finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideBar, "field 'sideBar'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.sideBar = null;
  }
}
