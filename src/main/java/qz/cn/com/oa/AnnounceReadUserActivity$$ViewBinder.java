/*
 * Connects the announcement read-status screen's header and pager fields to their views. bind
 * looks up each required view by id in the source and casts it onto the target, and unbind nulls
 * both fields so the activity stops holding them.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class AnnounceReadUserActivity$$ViewBinder<T extends AnnounceReadUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.vpShow, "field 'vpShow'");
    target.vpShow = finder.castView(view, R.id.vpShow, "field 'vpShow'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.vpShow = null;
  }
}
