/*
 * Connects the four TextView fields of a NewContactGetMyInviteAdapter.Holder to the views with the
 * same ids in its row layout, and releases them again. bind looks up each id through the
 * ButterKnife finder, which requires the view to be present, then casts it into the matching
 * field; unbind sets the same four fields back to null.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class NewContactGetMyInviteAdapter$Holder$$ViewBinder<T extends NewContactGetMyInviteAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
    target.tv_icon = finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tvCompany, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tvStatusName, "field 'tvStatusName'");
    target.tvStatusName = finder.castView(view, R.id.tvStatusName, "field 'tvStatusName'");
  }

  /**
   * Clears every field set in bind so the holder stops referencing the row views.
   */
  @Override public void unbind(T target) {
    target.tv_icon = null;
    target.tvName = null;
    target.tvCompany = null;
    target.tvStatusName = null;
  }
}
