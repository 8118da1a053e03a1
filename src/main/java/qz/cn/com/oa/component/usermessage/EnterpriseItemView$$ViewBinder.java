/*
 * Connects EnterpriseItemView's four annotated fields to views found in the inflated layout by id,
 * and clears them again when unbound.
 */
package qz.cn.com.oa.component.usermessage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.TitleSubtitleView;

public class EnterpriseItemView$$ViewBinder<T extends qz.cn.com.oa.component.usermessage.EnterpriseItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id and then cast to its declared type; ButterKnife's required
   * lookup fails with the quoted field name if the layout lacks that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head_icon, "field 'iv_head_icon'");
    target.iv_head_icon = finder.<ImageView>castView(view, R.id.iv_head_icon, "field 'iv_head_icon'");
    view = finder.findRequiredView(source, R.id.tsv_enterprise_name, "field 'tsv_enterprise_name'");
    target.tsv_enterprise_name = finder.<TitleSubtitleView>castView(view, R.id.tsv_enterprise_name, "field 'tsv_enterprise_name'");
    view = finder.findRequiredView(source, R.id.tsv_code, "field 'tsv_code'");
    target.tsv_code = finder.<TitleSubtitleView>castView(view, R.id.tsv_code, "field 'tsv_code'");
    view = finder.findRequiredView(source, R.id.tsv_job, "field 'tsv_job'");
    target.tsv_job = finder.<TitleSubtitleView>castView(view, R.id.tsv_job, "field 'tsv_job'");
  }

  /**
   * Nulling each field drops the view references, so the target no longer holds views from a
   * released layout.
   */
  @Override public void unbind(T target) {
    target.iv_head_icon = null;
    target.tsv_enterprise_name = null;
    target.tsv_code = null;
    target.tsv_job = null;
  }
}
