/*
 * Fills the six view fields of an AnnouncementAdapter row holder from the row view: the content
 * container, icon text, two text lines, time text and read-state image. Unbind sets them back to
 * null.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AnnouncementAdapter$Holder$$ViewBinder<T extends AnnouncementAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws if the id is missing from the item layout, and castView fails if
    // the found view is not the field's type, so the layout and the field types have to match.
    view = finder.findRequiredView(source, R.id.rlayout_content, "field 'rlayout_content'");
    target.rlayout_content = finder.castView(view, R.id.rlayout_content, "field 'rlayout_content'");
    view = finder.findRequiredView(source, R.id.tv_icon, "field 'tv_icon'");
    target.tv_icon = finder.castView(view, R.id.tv_icon, "field 'tv_icon'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv_isRead, "field 'iv_isRead'");
    target.iv_isRead = finder.castView(view, R.id.iv_isRead, "field 'iv_isRead'");
  }

  @Override public void unbind(T target) {
    target.rlayout_content = null;
    target.tv_icon = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv_time = null;
    target.iv_isRead = null;
  }
}
