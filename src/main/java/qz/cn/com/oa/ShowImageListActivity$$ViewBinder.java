/*
 * Binds the ViewPager with id vp_list into ShowImageListActivity.vp_list, and unbind clears that
 * field again.
 */
package qz.cn.com.oa;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class ShowImageListActivity$$ViewBinder<T extends ShowImageListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout has no view with this id; the string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.vp_list, "field 'vp_list'");
        target.vp_list = finder.castView(view, R.id.vp_list, "field 'vp_list'");
    }

    @Override
    public void unbind(T target) {
        target.vp_list = null;
    }
}
