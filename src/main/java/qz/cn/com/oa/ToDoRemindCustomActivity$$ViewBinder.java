/*
 * Copies six views from the inflated layout into the activity's @Bind fields, and sets them back
 * to null on unbind. bind must run before any of those fields is read.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class ToDoRemindCustomActivity$$ViewBinder<T extends ToDoRemindCustomActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.timePickView, "field 'timePickView'");
    target.timePickView = finder.castView(view, R.id.timePickView, "field 'timePickView'");
    view = finder.findRequiredView(source, R.id.pickTopic, "field 'pickTopic'");
    target.pickTopic = finder.castView(view, R.id.pickTopic, "field 'pickTopic'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view = finder.findRequiredView(source, R.id.pickImage, "field 'pickImage'");
    target.pickImage = finder.castView(view, R.id.pickImage, "field 'pickImage'");
  }

  /**
   * Nulls every bound field so the target no longer refers to its views; nothing else is released
   * here.
   */
  @Override public void unbind(T target) {
    target.hv_head = null;
    target.timePickView = null;
    target.pickTopic = null;
    target.et_content = null;
    target.tv_submit = null;
    target.pickImage = null;
  }
}
