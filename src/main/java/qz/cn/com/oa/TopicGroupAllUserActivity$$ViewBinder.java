/*
 * Binds the views of TopicGroupAllUserActivity for ButterKnife: bind looks up each view id in the
 * source through the finder and stores it in the matching field, and unbind clears those fields
 * again. findRequiredView throws when an id is not found. castView converts the view to the
 * field's declared type, while the three fields declared as plain View take the lookup result as
 * is. bind must run before the activity touches any of these fields.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class TopicGroupAllUserActivity$$ViewBinder<T extends TopicGroupAllUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv1, "field 'rv1'");
    target.rv1 = finder.castView(view, R.id.rv1, "field 'rv1'");
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.tvCreator, "field 'tvCreator'");
    target.tvCreator = finder.castView(view, R.id.tvCreator, "field 'tvCreator'");
    view = finder.findRequiredView(source, R.id.tv_change_manager, "field 'tv_change_manager'");
    target.tv_change_manager = finder.castView(view, R.id.tv_change_manager, "field 'tv_change_manager'");
    view = finder.findRequiredView(source, R.id.tvChatRecords, "field 'tvChatRecords'");
    // tvChatRecords, tvDismissGroup and tv_delete_files are declared as View, so no castView step
    // is needed for them.
    target.tvChatRecords = view;
    view = finder.findRequiredView(source, R.id.tvDismissGroup, "field 'tvDismissGroup'");
    target.tvDismissGroup = view;
    view = finder.findRequiredView(source, R.id.tv_delete_files, "field 'tv_delete_files'");
    target.tv_delete_files = view;
    view = finder.findRequiredView(source, R.id.tv_topic_name, "field 'tv_topic_name'");
    target.tv_topic_name = finder.castView(view, R.id.tv_topic_name, "field 'tv_topic_name'");
    view = finder.findRequiredView(source, R.id.ivDismissIcon, "field 'ivDismissIcon'");
    target.ivDismissIcon = finder.castView(view, R.id.ivDismissIcon, "field 'ivDismissIcon'");
    view = finder.findRequiredView(source, R.id.switch_not_disturb, "field 'switch_not_disturb'");
    target.switch_not_disturb = finder.castView(view, R.id.switch_not_disturb, "field 'switch_not_disturb'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same ten fields that bind filled, so the activity stops holding view references;
    // code that reads them after this gets null.
    target.rv1 = null;
    target.hv_head = null;
    target.tvCreator = null;
    target.tv_change_manager = null;
    target.tvChatRecords = null;
    target.tvDismissGroup = null;
    target.tv_delete_files = null;
    target.tv_topic_name = null;
    target.ivDismissIcon = null;
    target.switch_not_disturb = null;
  }
}
