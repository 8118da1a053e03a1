/*
 * Binds the eight views of ShowFileActivity's layout to its fields, and clears them again. bind
 * looks up each id in the source and casts the view to the field's declared type. findRequiredView
 * fails when an id is absent, so the inflated layout must contain every one of these ids. unbind
 * sets the same fields to null so the activity keeps no view references afterwards.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ShowFileActivity$$ViewBinder<T extends ShowFileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup and cast pair runs in field order. The quoted text describes the field and appears
   * in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.tv_download, "field 'tv_download'");
    target.tv_download = finder.castView(view, R.id.tv_download, "field 'tv_download'");
    view = finder.findRequiredView(source, R.id.tv_progress1, "field 'tv_progress1'");
    target.tv_progress1 = finder.castView(view, R.id.tv_progress1, "field 'tv_progress1'");
    view = finder.findRequiredView(source, R.id.pb_horizontal, "field 'pb_horizontal'");
    target.pb_horizontal = finder.castView(view, R.id.pb_horizontal, "field 'pb_horizontal'");
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'tv_progress'");
    target.tv_progress = finder.castView(view, R.id.tv_progress, "field 'tv_progress'");
    view = finder.findRequiredView(source, R.id.iv_cancle, "field 'iv_cancle'");
    target.iv_cancle = finder.castView(view, R.id.iv_cancle, "field 'iv_cancle'");
  }

  /**
   * Nulls exactly the fields that bind assigned, in the same order.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_detail = null;
    target.tv_download = null;
    target.tv_progress1 = null;
    target.pb_horizontal = null;
    target.tv_progress = null;
    target.iv_cancle = null;
  }
}
