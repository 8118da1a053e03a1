/*
 * Connects the forward screen's seven views to their fields. bind finds each view by id in the
 * source, casts it to the field's declared type and assigns it on the target, and unbind sets the
 * same seven fields back to null. No click handlers are attached here; the activity registers its
 * own listeners.
 */
package qz.cn.com.oa;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.MyEmptyView;
import qz.cn.com.oa.component.SearchView;

public class ForwardMessageActivity$$ViewBinder<T extends ForwardMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes bind fail with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = finder.castView(view, R.id.recycler_view, "field 'recycler_view'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'searchView'");
    target.searchView = finder.castView(view, R.id.searchView, "field 'searchView'");
    view = finder.findRequiredView(source, R.id.tv_create_topic, "field 'tv_create_topic'");
    target.tv_create_topic = finder.castView(view, R.id.tv_create_topic, "field 'tv_create_topic'");
    view = finder.findRequiredView(source, R.id.tvCreateChildTopic, "field 'tvCreateChildTopic'");
    target.tvCreateChildTopic = finder.castView(view, R.id.tvCreateChildTopic, "field 'tvCreateChildTopic'");
    view = finder.findRequiredView(source, R.id.tvForwardToTopic, "field 'tvForwardToTopic'");
    target.tvForwardToTopic = finder.castView(view, R.id.tvForwardToTopic, "field 'tvForwardToTopic'");
    view = finder.findRequiredView(source, R.id.tvSelectUser, "field 'tvSelectUser'");
    target.tvSelectUser = finder.castView(view, R.id.tvSelectUser, "field 'tvSelectUser'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the target no longer holds views of the old layout, and any later use of these
    // fields sees null.
    target.recycler_view = null;
    target.searchView = null;
    target.tv_create_topic = null;
    target.tvCreateChildTopic = null;
    target.tvForwardToTopic = null;
    target.tvSelectUser = null;
    target.emptyView = null;
  }
}
