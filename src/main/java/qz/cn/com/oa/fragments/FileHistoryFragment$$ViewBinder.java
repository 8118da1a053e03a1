/*
 * ButterKnife binder that bind fills the target's refreshRecyclerView field from the view with
 * that id and unbind sets the field back to null.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class FileHistoryFragment$$ViewBinder<T extends FileHistoryFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field description is used in ButterKnife's error message when the required view is
        // absent.
        view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
        target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.refreshRecyclerView = null;
    }
}
