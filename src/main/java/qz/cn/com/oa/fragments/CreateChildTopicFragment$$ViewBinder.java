/*
 * Wires the views of the create-child-topic fragment to its fields and clears them again. bind
 * looks up each required view by its id in source, casts it, and assigns it to the matching field
 * on target; unbind sets the same six fields back to null so the fragment no longer holds the
 * views.
 */
package qz.cn.com.oa.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

/**
 * Its bind must run before the fragment touches any of these fields; ButterKnife.bind in
 * onCreateView triggers it.
 */
public class CreateChildTopicFragment$$ViewBinder<T extends CreateChildTopicFragment> implements ButterKnife.ViewBinder<T>{
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, so
    // every id below must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view = finder.findRequiredView(source, R.id.et_topicname, "field 'et_topicname'");
    target.et_topicname = finder.castView(view, R.id.et_topicname, "field 'et_topicname'");
    view = finder.findRequiredView(source, R.id.tv_all_count, "field 'tv_all_count'");
    target.tv_all_count = finder.castView(view, R.id.tv_all_count, "field 'tv_all_count'");
    view = finder.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all'");
    target.tv_select_all = finder.castView(view, R.id.tv_select_all, "field 'tv_select_all'");
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete'");
    target.tv_complete = finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned, one for one.
    target.tv_submit = null;
    target.et_topicname = null;
    target.tv_all_count = null;
    target.tv_select_all = null;
    target.refreshRecyclerView = null;
    target.tv_complete = null;
  }
}
