/*
 * Wires the pull-to-refresh list and the publish layout of AnnounceAlreadyPublicActivity to views
 * found by id; unbind clears both fields. No listener is attached here, because the activity sets
 * its own.
 */
package qz.cn.com.oa;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class AnnounceAlreadyPublicActivity$$ViewBinder<T extends AnnounceAlreadyPublicActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Both lookups are required, so a layout that lacks either id fails at bind time.
        View view;
        view = finder.findRequiredView(source, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
        target.refreshRecyclerView = finder.castView(view, R.id.refreshRecyclerView, "field 'refreshRecyclerView'");
        view = finder.findRequiredView(source, R.id.cLayoutPublic, "field 'cLayoutPublic'");
        target.cLayoutPublic = finder.castView(view, R.id.cLayoutPublic, "field 'cLayoutPublic'");
    }

    @Override
    public void unbind(T target) {
        target.refreshRecyclerView = null;
        target.cLayoutPublic = null;
    }
}
