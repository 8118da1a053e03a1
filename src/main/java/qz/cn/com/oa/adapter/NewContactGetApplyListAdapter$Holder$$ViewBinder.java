/*
 * Fills and clears the four text fields of a contact apply row: name, time, company and status
 * name. Each lookup is required, so the row layout must contain all four ids.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class NewContactGetApplyListAdapter$Holder$$ViewBinder<T extends NewContactGetApplyListAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.tvCompany = finder.castView((View) finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'"), R.id.tvCompany, "field 'tvCompany'");
    target.tvStatusName = finder.castView((View) finder.findRequiredView(source, R.id.tvStatusName, "field 'tvStatusName'"), R.id.tvStatusName, "field 'tvStatusName'");
  }

  /**
   * Clears the same four fields that bind set, so the holder drops its row views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvTime = null;
    target.tvCompany = null;
    target.tvStatusName = null;
  }
}
