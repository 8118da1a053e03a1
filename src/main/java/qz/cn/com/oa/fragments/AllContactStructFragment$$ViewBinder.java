/*
 * Generated ButterKnife binder that attaches AllContactStructFragment's pull-to-refresh list and
 * its content container, and clears both on unbind. Both views are required, so binding fails if
 * either id is missing from the layout.
 */
package qz.cn.com.oa.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.pulltorefresh.extras.recyclerview.PullToRefreshRecyclerView;

public class AllContactStructFragment$$ViewBinder<T extends AllContactStructFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Finds each id in source, casts it to the field type and assigns it; the quoted name is used
     * only in error messages.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.refreshRv = finder.castView((View) finder.findRequiredView(source, R.id.refreshRv, "field 'refreshRv'"), R.id.refreshRv, "field 'refreshRv'");
        target.llayout_content = finder.castView((View) finder.findRequiredView(source, R.id.llayout_content, "field 'llayout_content'"), R.id.llayout_content, "field 'llayout_content'");
    }

    /**
     * Clears both fields so the fragment no longer references the destroyed layout.
     */
    @Override
    public void unbind(final T target) {
        target.refreshRv = null;
        target.llayout_content = null;
    }
}
