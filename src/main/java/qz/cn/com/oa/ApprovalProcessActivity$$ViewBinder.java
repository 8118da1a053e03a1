package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ApprovalProcessActivity$$ViewBinder<T extends ApprovalProcessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tv_agree'");
    target.tv_agree = finder.castView(view, R.id.tv_agree, "field 'tv_agree'");
    view = finder.findRequiredView(source, R.id.tv_refuse, "field 'tv_refuse'");
    target.tv_refuse = finder.castView(view, R.id.tv_refuse, "field 'tv_refuse'");
    view = finder.findRequiredView(source, R.id.tv_rebut, "field 'tv_rebut'");
    target.tv_rebut = finder.castView(view, R.id.tv_rebut, "field 'tv_rebut'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
  }

  /**
   * Clears the bound view references. Fields are not usable after unbind.
   */
  @Override public void unbind(T target) {
    target.refreshRecyclerView = null;
    target.tv_agree = null;
    target.tv_refuse = null;
    target.tv_rebut = null;
    target.hv_head = null;
  }
}
