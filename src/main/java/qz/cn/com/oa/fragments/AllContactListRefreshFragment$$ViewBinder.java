/*
 * Generated ButterKnife binder that runs the RefreshListFragment binding first and then binds the
 * alphabet side bar. Unbinding clears the parent's fields and then the side bar.
 */
package qz.cn.com.oa.fragments;

import android.view.View;

import butterknife.ButterKnife;

import qz.cn.com.oa.R;
import qz.cn.com.oa.component.SideBar;

public class AllContactListRefreshFragment$$ViewBinder<T extends AllContactListRefreshFragment> extends RefreshListFragment$$ViewBinder<T> {
    /**
     * The parent binding runs first so the shared list views are set before the side bar.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        target.sideBar = finder.castView((View) finder.findRequiredView(source, R.id.sideBar, "field 'sideBar'"), R.id.sideBar, "field 'sideBar'");
    }

    /**
     * The parent fields are cleared first, then sideBar.
     */
    @Override
    public void unbind(final T target) {
        super.unbind(target);
        target.sideBar = null;
    }
}
