/*
 * Fills the five view fields of a manual sign audit row holder from its row view: the avatar image
 * and the name, type, time and subtitle texts. It clears those same fields again on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ManualSignAuditAdapter$Holder$$ViewBinder<T extends ManualSignAuditAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is missing from the row, findRequiredView fails and its
   * message names the quoted field. castView then casts the view to the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.ivUserIcon = finder.castView((View) finder.findRequiredView(source, R.id.ivUserIcon, "field 'ivUserIcon'"), R.id.ivUserIcon, "field 'ivUserIcon'");
    target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
    target.tvType = finder.castView((View) finder.findRequiredView(source, R.id.tvType, "field 'tvType'"), R.id.tvType, "field 'tvType'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
    target.tvSubTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'"), R.id.tvSubTitle, "field 'tvSubTitle'");
  }

  /**
   * Nulls the same five fields that bind set, so the holder no longer references the row views.
   */
  @Override public void unbind(T target) {
    target.ivUserIcon = null;
    target.tvName = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvSubTitle = null;
  }
}
