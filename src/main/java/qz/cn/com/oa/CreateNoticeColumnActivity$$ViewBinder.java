/*
 * Binds the name field, submit button and pull-to-refresh list of CreateNoticeColumnActivity to
 * its fields by resource id, and nulls them on unbind.
 */
package qz.cn.com.oa;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class CreateNoticeColumnActivity$$ViewBinder<T extends CreateNoticeColumnActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws if its id is missing, so the layout must contain all three views
   * with types that match the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
  }

  /**
   * Clearing the fields drops the activity's hold on the views.
   */
  @Override public void unbind(T target) {
    target.et_name = null;
    target.tv_submit = null;
    target.refreshRecyclerView = null;
  }
}
