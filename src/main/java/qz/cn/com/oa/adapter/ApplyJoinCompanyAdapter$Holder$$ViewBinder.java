/*
 * Attaches the avatar image, name, status label, submit text and time text of an
 * ApplyJoinCompanyAdapter row to the holder's fields, and clears them on unbind.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ApplyJoinCompanyAdapter$Holder$$ViewBinder<T extends ApplyJoinCompanyAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is found and cast on its own, so the order of the lookups does not matter. A
    // missing id or a mismatched view type throws during bind.
    view = finder.findRequiredView(source, R.id.ivUserIcon, "field 'ivUserIcon'");
    target.ivUserIcon = finder.castView(view, R.id.ivUserIcon, "field 'ivUserIcon'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.ivUserIcon = null;
    target.tvName = null;
    target.tvType = null;
    target.tvSubmit = null;
    target.tvTime = null;
  }
}
