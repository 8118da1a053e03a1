/*
 * Connects the name, company, status and icon TextViews of a SearchExternalContactAdapter.Holder
 * to the row views with the same ids. bind finds each through findRequiredView, which throws when
 * an id is absent, and casts it to the field's type; unbind nulls the four fields so the holder
 * drops its view references.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class SearchExternalContactAdapter$Holder$$ViewBinder<T extends SearchExternalContactAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tvCompany, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tvStatusName, "field 'tvStatusName'");
    target.tvStatusName = finder.castView(view, R.id.tvStatusName, "field 'tvStatusName'");
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
    target.tv_icon = finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvCompany = null;
    target.tvStatusName = null;
    target.tv_icon = null;
  }
}
