/*
 * Fills the eight view fields of ContactUserListBaseAdapter.Holder from a row layout and clears
 * them again. bind finds each id in source with findRequiredView and casts it to the field's type.
 * unbind nulls the same eight fields, so the holder no longer references the views.
 */
package qz.cn.com.oa.adapter;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class ContactUserListBaseAdapter$Holder$$ViewBinder<T extends ContactUserListBaseAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. Every id is required, so a row layout without, for
    // example, ivUserTypeExternal makes bind fail and names that field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_letter, "field 'tv_letter'");
    target.tv_letter = finder.castView(view, R.id.tv_letter, "field 'tv_letter'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_place, "field 'tv_place'");
    target.tv_place = finder.castView(view, R.id.tv_place, "field 'tv_place'");
    view = finder.findRequiredView(source, R.id.iv_cb, "field 'iv_cb'");
    target.iv_cb = finder.castView(view, R.id.iv_cb, "field 'iv_cb'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.ivUserTypeInner, "field 'ivUserTypeInner'");
    target.ivUserTypeInner = finder.castView(view, R.id.ivUserTypeInner, "field 'ivUserTypeInner'");
    view = finder.findRequiredView(source, R.id.ivUserTypeExternal, "field 'ivUserTypeExternal'");
    target.ivUserTypeExternal = finder.castView(view, R.id.ivUserTypeExternal, "field 'ivUserTypeExternal'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind set them; the holder must be bound again before its
    // views are used.
    target.tv_letter = null;
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_place = null;
    target.iv_cb = null;
    target.iv_arrow = null;
    target.ivUserTypeInner = null;
    target.ivUserTypeExternal = null;
  }
}
