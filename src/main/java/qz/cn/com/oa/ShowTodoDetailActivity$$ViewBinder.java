/*
 * Binds ShowTodoDetailActivity's six view fields to the views with matching ids in the given
 * source, casting each to its field's type, and clears them again on unbind. The fields are usable
 * only after ButterKnife.bind on the activity has run this bind. A missing id makes
 * findRequiredView fail with a message built from the field description string.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.HeadView;
import qz.cn.com.oa.component.approval.SelectImageView;

public class ShowTodoDetailActivity$$ViewBinder<T extends ShowTodoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = (HeadView) finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = (View) finder.findRequiredView(source, R.id.tv_time_1, "field 'tv_time_1'");
    target.tv_time_1 = (TextView) finder.castView(view, R.id.tv_time_1, "field 'tv_time_1'");
    view = (View) finder.findRequiredView(source, R.id.tv_time_2, "field 'tv_time_2'");
    target.tv_time_2 = (TextView) finder.castView(view, R.id.tv_time_2, "field 'tv_time_2'");
    view = (View) finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = (TextView) finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = (View) finder.findRequiredView(source, R.id.tv_topic_name, "field 'tv_topic_name'");
    target.tv_topic_name = (TextView) finder.castView(view, R.id.tv_topic_name, "field 'tv_topic_name'");
    view = (View) finder.findRequiredView(source, R.id.sivShow, "field 'sivShow'");
    target.sivShow = (SelectImageView) finder.castView(view, R.id.sivShow, "field 'sivShow'");
  }

  /**
   * Only the fields are set to null; bind attaches no listeners, so there is nothing else to undo.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.tv_time_1 = null;
    target.tv_time_2 = null;
    target.tv_content = null;
    target.tv_topic_name = null;
    target.sivShow = null;
  }
}
