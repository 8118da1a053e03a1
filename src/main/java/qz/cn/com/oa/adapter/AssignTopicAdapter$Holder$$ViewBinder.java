/*
 * Binds seven views of an AssignTopicAdapter row to the holder's fields: the avatar, name, job
 * line, assigned and remaining counts, and the adjust and delete texts. Unbind nulls each of these
 * fields.
 */
package qz.cn.com.oa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;

public class AssignTopicAdapter$Holder$$ViewBinder<T extends AssignTopicAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a missing id or a view that does not match its field type throws
    // while the holder is built; the row layout must provide all seven ids.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tv_job'");
    target.tv_job = finder.castView(view, R.id.tv_job, "field 'tv_job'");
    view = finder.findRequiredView(source, R.id.tv_assigned, "field 'tv_assigned'");
    target.tv_assigned = finder.castView(view, R.id.tv_assigned, "field 'tv_assigned'");
    view = finder.findRequiredView(source, R.id.tv_remain, "field 'tv_remain'");
    target.tv_remain = finder.castView(view, R.id.tv_remain, "field 'tv_remain'");
    view = finder.findRequiredView(source, R.id.tv_adjust, "field 'tv_adjust'");
    target.tv_adjust = finder.castView(view, R.id.tv_adjust, "field 'tv_adjust'");
    // tv_adjust and tv_delete are bound even when the adapter attaches no click listeners to them.
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tv_delete'");
    target.tv_delete = finder.castView(view, R.id.tv_delete, "field 'tv_delete'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
    target.tv_job = null;
    target.tv_assigned = null;
    target.tv_remain = null;
    target.tv_adjust = null;
    target.tv_delete = null;
  }
}
