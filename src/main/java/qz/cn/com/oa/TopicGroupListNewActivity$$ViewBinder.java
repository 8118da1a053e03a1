/*
 * Looks up each of the five views of TopicGroupListNewActivity as a required view in the source,
 * casts it and stores it in the target's field; unbind sets the same fields back to null. No click
 * handlers are attached here, since the activity wires tv_sure, tv_sort_type and
 * tv_topic_show_type itself in bindClicks.
 */
package qz.cn.com.oa;

import android.view.View;

import butterknife.ButterKnife;

public class TopicGroupListNewActivity$$ViewBinder<T extends TopicGroupListNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails the bind when an id is missing from the inflated layout, so every id
    // here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.hv_head, "field 'hv_head'");
    target.hv_head = finder.castView(view, R.id.hv_head, "field 'hv_head'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'");
    target.tv_sure = finder.castView(view, R.id.tv_sure, "field 'tv_sure'");
    view = finder.findRequiredView(source, R.id.tv_sort_type, "field 'tv_sort_type'");
    target.tv_sort_type = finder.castView(view, R.id.tv_sort_type, "field 'tv_sort_type'");
    view = finder.findRequiredView(source, R.id.iv_alert, "field 'iv_alert'");
    target.iv_alert = finder.castView(view, R.id.iv_alert, "field 'iv_alert'");
    view = finder.findRequiredView(source, R.id.tv_topic_show_type, "field 'tv_topic_show_type'");
    target.tv_topic_show_type = finder.castView(view, R.id.tv_topic_show_type, "field 'tv_topic_show_type'");
  }

  @Override public void unbind(T target) {
    target.hv_head = null;
    target.tv_sure = null;
    target.tv_sort_type = null;
    target.iv_alert = null;
    target.tv_topic_show_type = null;
  }
}
